/*
 * Singleton no-argument function with an empty body, usable as a blank task.
 */
package com.uncopt.android.task

internal object NoOpTask : () -> Unit {
    override fun invoke() {}
}
