/*
 * Boolean handler that ignores its argument and does nothing.
 */
package com.uncopt.android.task

internal object NoOpBooleanHandler : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = Unit
}
