/*
 * Removes the task's entry from owner.taskProps and, only if an entry existed, reports
 * pendingStopped to each listener still reachable.
 */
package com.uncopt.android.filebrowser.stack

class PendingStopNotifier(private val owner: TaskStack, private val task: Runnable) : () -> Unit {
    override fun invoke() {
        finishPending()
    }

    fun finishPending() {
        owner.taskProps.remove(task)?.apply {
            owner.listenerRefs.listIterator().run {
                while (this.hasNext()) {
                    val listener = this.next().get()
                    // A null result means the listener is gone, so its entry is removed in place
                    // through the iterator.
                    if (listener == null) {
                        this.remove()
                    } else {
                        listener.pendingStopped(task)
                    }
                }
            }
        }
    }
}
