/*
 * Stateless callback whose invocation does nothing, usable as a placeholder action.
 */
package com.uncopt.android.filebrowser.ui

internal object EmptyAction : () -> Unit {
    public fun doNothing() {

    }
    public override fun invoke() : Unit {
        doNothing()
    }


}
