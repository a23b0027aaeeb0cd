/*
 * A shared function that accepts a Runnable without running or keeping it.
 */
package com.uncopt.android.task

internal object NoOpRunnableFunction : (Runnable) -> Unit { override fun invoke(r: Runnable) {} }
