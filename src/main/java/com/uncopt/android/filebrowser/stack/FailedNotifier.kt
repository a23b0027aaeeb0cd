/*
 * Tells a listener its task failed, passing abort; n is ignored.
 */
package com.uncopt.android.filebrowser.stack

object FailedNotifier : (ProcessListener, Runnable, Int) -> Unit {
    override fun invoke(listener: ProcessListener, abort: Runnable, n: Int) {
        listener.failed(abort)
    }
}
