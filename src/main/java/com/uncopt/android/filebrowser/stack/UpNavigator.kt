/*
 * Defers calling up on the bound stack until an activity is supplied.
 */
package com.uncopt.android.filebrowser.stack

import android.support.v4.app.FragmentActivity

internal class UpNavigator(private val stack: Stack) : (FragmentActivity) -> Unit {
    override fun invoke(activity: FragmentActivity) {
        stack.up(activity)
    }
}
