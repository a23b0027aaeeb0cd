package com.uncopt.android.task

/**
 * Base runnable identified by its class and creation time.
 */
abstract class TimedRunnable : Runnable {
    val creationTime = System.nanoTime()
    override fun equals(other: Any?): Boolean {
        // Instances with the same class name and same low 32 bits of creation time are equal.
        return (this === other || other != null && other.javaClass.name == javaClass.name && hashCode() == other.hashCode())
    }

    override fun hashCode(): Int { return creationTime.toInt() }
}
