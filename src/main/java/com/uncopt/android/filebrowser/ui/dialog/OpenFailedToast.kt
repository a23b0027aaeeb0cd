/*
 * Shows a short open_failed toast on the handler's activity; OpenResultHandler uses it when no
 * handler is found.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.widget.Toast
import com.uncopt.android.filebrowser.StringRes

class OpenFailedToast(private val handler: OpenResultHandler) : () -> Unit {
    override fun invoke() {
        val to = Toast.makeText(handler.activity, StringRes.open_failed, Toast.LENGTH_SHORT)!!
        to.show()
    }

}
