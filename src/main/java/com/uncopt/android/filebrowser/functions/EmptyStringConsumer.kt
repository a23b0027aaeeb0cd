/*
 * A stateless callback that accepts a string and ignores it entirely.
 */
package com.uncopt.android.filebrowser.functions

internal object EmptyStringConsumer : (String) -> Unit {
    override operator fun invoke(string: String) { /* no operation */ }
}
