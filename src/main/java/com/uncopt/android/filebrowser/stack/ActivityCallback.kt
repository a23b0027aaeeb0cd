/*
 * Function object that, when given a FragmentActivity, asks the owning TaskStack to show progress
 * on it.
 */
package com.uncopt.android.filebrowser.stack

import android.support.v4.app.FragmentActivity

class ActivityCallback(private val owner: TaskStack) : (FragmentActivity) -> Unit {
    override fun invoke(activity: FragmentActivity) {
        onActivityAttached(activity)
    }

    fun onActivityAttached(activity: FragmentActivity) {
        owner.showProgress(activity)
    }
}
