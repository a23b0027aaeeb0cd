/*
 * Runnable-taking handler that ignores its argument and does nothing.
 */
package com.uncopt.android.task

internal object NoOpAbortHandler : (Runnable) -> Unit {
    override fun invoke(p1: Runnable) = Unit
}
