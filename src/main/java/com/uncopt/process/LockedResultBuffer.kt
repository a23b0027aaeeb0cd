package com.uncopt.process

import java.util.concurrent.locks.Lock
import kotlin.concurrent.withLock

/**
 * Output buffers guarded by [lock]. [snapshot] requires both buffers to be set.
 */
internal class LockedResultBuffer(
    val lock: Lock,
    var out: List<String>? = null,
    var err: List<String>? = null,
) {
    fun snapshot(): ProcessResult =
        lock.withLock {
            // Throws NullPointerException if either buffer is still null; both are read under one
            // lock.
            ProcessResult(out = out!!, err = err!!)
        }
}
