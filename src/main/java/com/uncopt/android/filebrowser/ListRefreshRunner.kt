/*
 * Ignores the runnable it receives and only refreshes through ActionHelper.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.state.ActionHelper

internal object ListRefreshRunner: (Runnable) -> Unit {

    override operator fun invoke(runnable: Runnable) {
        ActionHelper.refresh()
    }

}
