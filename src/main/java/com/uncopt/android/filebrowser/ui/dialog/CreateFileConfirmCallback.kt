/*
 * Hands the confirm result to a CreateFileRunnable run through callSafely, passing this callback,
 * whose internal dialog, browser and time fields stay reachable from it.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.callSafely
import com.uncopt.android.filebrowser.FileBrowser

class CreateFileConfirmCallback(
        internal val dialog: CreateFileDialog,
        internal val browser: FileBrowser,
        internal val time: Long
) : (Boolean) -> Unit {

    override fun invoke(ok: Boolean) {

        onConfirmed(ok)
    }

    private fun onConfirmed(ok: Boolean) {
        callSafely(CreateFileRunnable(this, ok))
    }
}
