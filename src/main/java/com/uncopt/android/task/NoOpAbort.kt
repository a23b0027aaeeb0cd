/*
 * Abort callback that does nothing; used as the default for start.
 */
package com.uncopt.android.task

internal object NoOpAbort : () -> Unit {
    override fun invoke() = Unit
}
