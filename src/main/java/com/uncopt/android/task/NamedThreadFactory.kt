/*
 * Creates threads named with a prefix and a running number, and each thread sets its own OS
 * priority before running its work.
 */
package com.uncopt.android.task

import android.os.Process
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class NamedThreadFactory(val prefix: String, val priority: Int) : ThreadFactory {
    private val counter = AtomicInteger(0)
    override fun newThread(runnable: Runnable): Thread {
        // Numbering starts at 1, so prefix "io" gives "io # 1", then "io # 2".
        val name = prefix + " # " + counter.incrementAndGet()
        return object : Thread(name) {
            override fun run() {
                // This must run inside the new thread, since myTid refers to the calling thread.
                Process.setThreadPriority(Process.myTid(), priority)
                runnable.run()
            }
        }
    }
}
