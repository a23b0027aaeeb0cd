/*
 * Accepts any string and discards it, so invoking it has no effect.
 */
package com.uncopt.android.filebrowser.functions

internal object EmptyStringHandler : (String) -> Unit {
    override fun invoke(string: String) {
        // empty
    }
}
