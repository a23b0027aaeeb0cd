/*
 * Tells a listener its task stopped, passing abort; n is ignored.
 */
package com.uncopt.android.filebrowser.stack

object StoppedNotifier : (ProcessListener, Runnable, Int) -> Unit {
    override fun invoke(listener: ProcessListener, abort: Runnable, n: Int) {
        listener.stopped(abort)
    }
}
