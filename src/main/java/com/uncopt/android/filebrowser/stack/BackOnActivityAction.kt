package com.uncopt.android.filebrowser.stack

import android.support.v4.app.FragmentActivity

/**
 * Wraps stack.back so it can run later with an activity.
 */
internal class BackOnActivityAction(private val stack: Stack) : (FragmentActivity) -> Unit {
    override fun invoke(activity: FragmentActivity) {
        stack.back(activity)
    }
}
