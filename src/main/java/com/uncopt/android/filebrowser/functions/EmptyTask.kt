/*
 * A shared no-argument task whose invoke body is empty, doing nothing.
 */
package com.uncopt.android.filebrowser.functions

internal object EmptyTask : () -> Unit {
    override fun invoke() {
    }
}
