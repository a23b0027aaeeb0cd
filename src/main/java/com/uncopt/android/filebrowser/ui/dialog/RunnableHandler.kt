/*
 * Singleton function object that dispatches ActionHelper.SessionState with null and 1 through
 * ActionHelper when handed a Runnable; instance returns the object itself.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.state.ActionHelper

internal object RunnableHandler : (Runnable) -> Unit {
    val instance get() = this
    fun handle(runnable: Runnable) {
        ActionHelper.dispatch(ActionHelper.SessionState, null, 1)
    }

    override fun invoke(runnable: Runnable) {
        handle(runnable)
    }
}
