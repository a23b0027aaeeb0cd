/*
 * No-argument run callback that does nothing when invoked.
 */
package com.uncopt.android.task

internal object NoOpRun : () -> Unit {
    override fun invoke() = Unit
}
