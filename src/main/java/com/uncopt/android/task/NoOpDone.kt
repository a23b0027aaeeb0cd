/*
 * No-argument callback that does nothing when invoked.
 */
package com.uncopt.android.task

internal object NoOpDone : () -> Unit {
    override fun invoke() = Unit
}
