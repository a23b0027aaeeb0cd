/*
 * Accepts any value, null included, and discards it without any effect.
 */
package com.uncopt.android.task

internal object ObjectIgnorer: (Any?) -> Unit {
    override fun invoke(p1: Any?) {}
}
