/*
 * Accepts a Runnable and discards it without ever running it.
 */
package com.uncopt.android.filebrowser

internal object NoOpRunnableAction : (Runnable) -> Unit {
    override fun invoke(runnable: Runnable) = Unit
}
