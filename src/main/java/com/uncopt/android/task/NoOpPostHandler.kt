/*
 * Default post handler for then; ignores the Runnable it receives.
 */
package com.uncopt.android.task

internal object NoOpPostHandler : (Runnable) -> Unit {
    override fun invoke(p1: Runnable) = Unit
}
