/*
 * Result handler that ignores any value, null included.
 */
package com.uncopt.android.task

internal object NoOpResultHandler : (Any?) -> Unit {
    override fun invoke(p1: Any?) = Unit
}
