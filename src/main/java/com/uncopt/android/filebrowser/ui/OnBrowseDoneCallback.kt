/*
 * Success callback for a browse push: it ignores the target and calls removeTask with the start
 * time and stack id that BrowseTask passed to runTask.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.removeTask
import com.uncopt.android.filebrowser.stack.Stack

internal class OnBrowseDoneCallback(private val outter: BrowseTask, private val stack: Stack, private val startTime: Long) : (String) -> Unit {

    private fun onBrowseDone(@Suppress("UNUSED_PARAMETER") target: String) {
        removeTask(outter.activity, startTime, stack.id)
    }

    override fun invoke(p1: String) = onBrowseDone(p1)
}
