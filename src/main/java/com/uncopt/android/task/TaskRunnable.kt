/*
 * Wraps a callback with an abort hook and marks the worker thread by appending
 * StreamCopyPart.ABORT_SUFFIX to its name once an abort is requested. A shared lock guards the
 * recorded thread and the attached flag, so an abort is marked whether it arrives before or after
 * a thread is recorded.
 */
package com.uncopt.android.task

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal class TaskRunnable(
    val callback: (Runnable) -> Unit,
    abort: () -> Unit
) : Runnable {
    val runnable: TimedRunnable
    var thread: Thread? = null
    val lock = ReentrantLock()
    /**
     * Set when abort fires before a thread is recorded, so that run applies the mark later;
     * nothing here resets it.
     */
    var attached = false

    init {
        runnable = object : TimedRunnable() {
            override fun run() {
                lock.withLock {
                    // Not started yet: remember the abort; otherwise mark the running thread.
                    if (thread == null) {
                        attached = true
                    } else {
                        val t = thread
                        if (t != null) {
                            t.name += StreamCopyPart.ABORT_SUFFIX
                        }
                    }
                }
                // Runs after the lock is released, so the abort action never executes while
                // holding it.
                abort()
            }
        }
    }

    fun asRunnable(): Runnable {
        return runnable
    }

    override fun run() {
        lock.withLock {
            if (attached) {
                val t = thread
                if (t != null) {
                    t.name += StreamCopyPart.ABORT_SUFFIX
                }
            }
        }
        // The callback gets the abort runnable, not this object.
        callback(asRunnable())
    }

    /**
     * Strips a leftover mark, so a name ending in ABORT_SUFFIX loses that suffix, then records the
     * thread so later aborts rename it.
     */
    fun clearThreadMark(thread: Thread) {
        lock.withLock {
            val name = thread.name
            if (name.endsWith(StreamCopyPart.ABORT_SUFFIX)) {
                val i = name.length - StreamCopyPart.ABORT_SUFFIX.length
                thread.name = name.substring(0, i)
            }
            this.thread = thread
        }
    }

    fun reset() {
        lock.withLock {
            thread = null
        }
    }
}
