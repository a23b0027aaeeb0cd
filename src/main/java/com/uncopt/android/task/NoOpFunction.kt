/*
 * A shared function that takes no argument and does nothing.
 */
package com.uncopt.android.task

internal object NoOpFunction : () -> Unit { override fun invoke() {} }
