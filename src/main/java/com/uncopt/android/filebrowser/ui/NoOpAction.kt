/*
 * A single shared no-argument action whose invoke does nothing at all.
 */
package com.uncopt.android.filebrowser.ui

internal object NoOpAction : () -> Unit {

    override fun invoke() { }

}
