/*
 * A single shared no-argument callback that does nothing when invoked.
 */
package com.uncopt.android.filebrowser.ui

internal object NoOpCallback : () -> Unit {

    override fun invoke() { }

}
