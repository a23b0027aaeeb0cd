/*
 * Default pre step for then; does nothing before a task runs.
 */
package com.uncopt.android.task

internal object NoOpPre : () -> Unit {
    override fun invoke() = Unit
}
