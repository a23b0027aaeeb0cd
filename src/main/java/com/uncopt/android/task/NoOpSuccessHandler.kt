/*
 * Default success handler for then; discards the result.
 */
package com.uncopt.android.task

internal object NoOpSuccessHandler : (Any?) -> Unit {
    override fun invoke(p1: Any?) = Unit
}
