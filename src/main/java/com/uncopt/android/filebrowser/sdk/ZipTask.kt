/*
 * Zips the selected entries into a file whose name is the URI-encoded name appended to the
 * query-stripped path. The file is created first if it does not exist. The full name is returned
 * on success. When the info object uses the internet, a Wi-Fi lock is held while zipping.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.net.Uri
import android.net.wifi.WifiManager
import com.uncopt.android.uri.UriUtils
import com.uncopt.callSafely
import java.io.OutputStream

internal class ZipTask(
        private val owner: SdkPlugin,
        private val _name: String,
        private val _path: String,
        private val _compression: Int,
        private val _totalSize: Long,
        private val _selection: Set<String>
) : SdkPluginTaskObject() {

    override fun run(): String {
        val name = UriUtils.stripQuery(_path) + Uri.encode(_name)
        val wm = if (owner.mInfo.useInternet()) owner.ctx.getSystemService(Context.WIFI_SERVICE) as? WifiManager else null
        val wl = wm?.createWifiLock("Wifi lock for $_name")
        var out: OutputStream? = null
        try {
            wl?.let { callSafely { it.acquire() } }
            if (!owner.mInfo.exists(owner, name)) owner.mkfile(_path, _name)
            out = owner.mInfo.createOutputStream(name)
            owner.zip(_totalSize, _compression, owner.app, out!!, _path, _selection)
        } catch (ex: Exception) {
            // Any failure is rethrown unchecked, after the finally block releases the lock and
            // closes the stream.
            throw RuntimeException(ex)
        } finally {
            wl?.let { callSafely { it.release() } }
            callSafely { out?.close() }
        }
        return name
    }
}
