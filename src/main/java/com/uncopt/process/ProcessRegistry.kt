/*
 * Holds a shared lock, taken by ProcessKiller while writing, and a set of pids.
 */
package com.uncopt.process

import java.util.concurrent.locks.ReentrantLock

internal object ProcessRegistry {
    val lock = ReentrantLock()
    val pids = HashSet<Long>(4)
}
