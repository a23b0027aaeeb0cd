/*
 * A shared function that accepts any value and ignores it.
 */
package com.uncopt.android.task

internal object NoOpObjectFunction : (Any) -> Unit { override fun invoke(r: Any) {} }
