/*
 * Finds the apps that can view a URI: it parses the URI string, asks MimeTypeRegistry for
 * ACTION_VIEW handlers, and pairs the returned flag with a FileInfoUri that holds the handler list
 * and the URI, in the form OpenResultHandler takes.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.content.Intent
import android.net.Uri
import android.support.v4.app.FragmentActivity
import com.uncopt.android.filebrowser.mime.MimeType
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry

class OpenIntentResolver(
    private val name: String,
    private val uriString: String,
    private val activity: FragmentActivity,
    private val mimeType: MimeType?) : () -> Pair<Boolean, FileInfoUri> {
    fun resolveOpen(): Pair<Boolean, FileInfoUri> = invoke()

    override fun invoke(): Pair<Boolean, FileInfoUri> {
        val uri = Uri.parse(uriString)
        val infos = MimeTypeRegistry.instance.resolveIntentHandlers(activity,
            Intent.ACTION_VIEW, mimeType, uri, name, true, true)
        return Pair(infos.first, FileInfoUri(infos.second, uri))
    }

}
