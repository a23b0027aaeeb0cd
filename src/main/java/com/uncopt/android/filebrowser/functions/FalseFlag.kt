/*
 * Supplies the constant false whenever invoked and holds no state between calls.
 */
package com.uncopt.android.filebrowser.functions

internal object FalseFlag : () -> Boolean {
    override fun invoke() = false
}
