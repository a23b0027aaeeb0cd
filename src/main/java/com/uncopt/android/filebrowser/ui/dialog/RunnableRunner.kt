/*
 * Singleton Runnable callback: posting calls ActionHelper.refresh(), and instance returns this
 * same object.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.state.ActionHelper

internal object RunnableRunner : (Runnable) -> Unit {
    val instance get() = this
    fun post(action: Runnable) {
        ActionHelper.refresh()
    }

    override fun invoke(action: Runnable) {
        post(action)
    }
}
