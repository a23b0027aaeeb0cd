package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.failTask
import com.uncopt.android.filebrowser.stack.Stack

internal class OnBrowseFailedCallback(private val outter: BrowseTask, private val stack: Stack, private val startTime: Long) : (Boolean) -> Unit {

    private fun onBrowseFailed(@Suppress("UNUSED_PARAMETER") previous: Boolean) {
        // Calls failTask with the same start time and stack id; the flag is ignored.
        failTask(outter.activity, startTime, stack.id)
    }
    override  fun invoke(p1: Boolean) = onBrowseFailed(p1)
}
