/*
 * Acts on a resolver flag and handler list. With no handlers it shows a failure toast. With
 * exactly one handler and the flag set, it opens that app directly. Otherwise FileItemMenu shows a
 * chooser.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.support.v4.app.FragmentActivity
import com.uncopt.android.filebrowser.BrowserActions
import com.uncopt.android.filebrowser.mime.MimeType
import com.uncopt.callSafely

class OpenResultHandler(private val name: String,
    private val position: Int,
    internal val activity: FragmentActivity,
    private val mimeType: MimeType?) : (Pair<Boolean, FileInfoUri>) -> Unit {
    fun handleResult(it: Pair<Boolean, FileInfoUri>) = invoke(it)

    override fun invoke(it: Pair<Boolean, FileInfoUri>) {
        val frag = it.first
        val infos = it.second.infos
        if (infos.isEmpty()) {
            callSafely(OpenFailedToast(this))
        } else if (infos.size == 1 && frag) {
            val info = infos.first()
            BrowserActions.instance.openWithApp(activity, info, name, info.mime)
        } else {
            // Reached with two or more handlers, or with one handler when the flag is false.
            FileItemMenu.instance.showFragmentDialog(infos, name, mimeType, position)
        }
    }
}
