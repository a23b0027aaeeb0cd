/*
 * Shows the tracked dialog fragment through the activity's support fragment manager, under one
 * fixed tag for every show.
 */
package com.uncopt.android.filebrowser

import android.support.v4.app.FragmentActivity

internal class FragmentDialogShowAction(private val dialogHelper: TrackedDialogFragment, private val activity: FragmentActivity) : () -> Unit {
    override fun invoke() = dialogHelper.show(activity.supportFragmentManager, "filebrowser://dialog")
}
