/*
 * A stateless no-argument callback whose invocation does nothing and returns Unit.
 */
package com.uncopt.android.filebrowser.functions

internal object EmptyAction : () -> Unit {
    override operator fun invoke() { /* no operation */ }
}
