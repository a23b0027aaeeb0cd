/*
 * Gives FileBrowserInstance.withActivity a callback, keyed by the owner's stackId, that shows the
 * owner's progress.
 */
package com.uncopt.android.filebrowser.stack

import com.uncopt.android.filebrowser.FileBrowserInstance

class ActivityRunner(private val owner: TaskStack) : () -> Unit {
    override fun invoke() {
        FileBrowserInstance.instance.withActivity({ activity ->
            owner.showProgress(activity)
        }, owner.stackId)
    }
}
