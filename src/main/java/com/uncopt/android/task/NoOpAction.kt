/*
 * Shared singleton action whose invoke does nothing, for optional no-argument steps.
 */
package com.uncopt.android.task

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
