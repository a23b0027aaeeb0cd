/*
 * Takes a Runnable and neither runs nor stores it; invoke is empty.
 */
package com.uncopt.android.task

internal object RunnableIgnorer: (Runnable) -> Unit {
    override fun invoke(p1: Runnable) {}
}
