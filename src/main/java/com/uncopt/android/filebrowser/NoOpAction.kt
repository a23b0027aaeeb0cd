/*
 * Takes no input and does nothing when invoked.
 */
package com.uncopt.android.filebrowser

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
