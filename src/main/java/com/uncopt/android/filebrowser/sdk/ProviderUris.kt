/*
 * Converts app-internal URIs into addresses other apps can open, and back again. Wrapping encodes
 * the whole source URI with encodeString as one path segment under this app's "<package>.provider"
 * authority, then appends the URI-encoded file name. Video files get a localhost:8080 URL instead
 * of a content URL. Unwrapping skips the prefix and decodes the text up to the last slash.
 * startProxy runs ProxyServer on a new thread.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.net.Uri
import com.uncopt.android.codec.decodeString
import com.uncopt.android.codec.encodeString
import com.uncopt.android.uri.UriUtils
import java.io.File

private fun String.getFileName(): String? = UriUtils.getFileName(this)

fun Context.wrapContentUri(uri: String): String {
    val providerPackageName = applicationInfo.packageName + ".provider"
    // Only the presence of a slash is checked; a URI with no slash throws before getFileName is
    // called.
    if (uri.lastIndexOf('/') != -1) {
        return "content://$providerPackageName/${uri.encodeString()}/${Uri.encode(uri.getFileName())}"
    } else {
        throw RuntimeException("Invalid content uri")
    }
}

@JvmName("wrapContentUriOf")
fun wrapContentUri(context: Context, uri: String): String = context.wrapContentUri(uri)

fun Context.wrapContentOrProxyUri(uri: String): String {
    val providerPackageName = applicationInfo.packageName + ".provider"
    if (uri.lastIndexOf('/') != -1) {
        val filename = uri.getFileName()!!
        val lastDot = filename.lastIndexOf('.')
        if (lastDot != -1) {
            // For "Clip.MP4", lastDot is 4 and ext becomes "mp4", so the proxy URL is used; a name
            // with no dot skips straight to the content URL.
            val ext = filename.substring(lastDot + 1).lowercase()
            // Video files are served through the local proxy instead of the content provider
            val videoExt = listOf("mpg", "mpeg", "mpe", "vob", "m4v", "mp4", "3gpp", "3gp", "3g2", "m2ts", "ts", "webm", "264", "h264", "vc1", "ogv", "avi", "wmv", "mov", "qt")
            if (ext in videoExt) {
                return "http://localhost:8080/$providerPackageName/${uri.encodeString()}/${Uri.encode(filename)}"
            }
        }
        return "content://$providerPackageName/${uri.encodeString()}/${Uri.encode(filename)}"
    } else {
        throw RuntimeException("Invalid content uri")
    }
}

@JvmName("wrapContentOrProxyUriOf")
fun wrapContentOrProxyUri(context: Context, uri: String): String = context.wrapContentOrProxyUri(uri)

fun Context.unwrapContentUri(uri: String): String {
    val providerPackageName = applicationInfo.packageName + ".provider"
    if (uri.startsWith("content://")) {
        val pre = "content://$providerPackageName/"
        val pos = pre.length
        val end = uri.lastIndexOf('/')
        // Only the prefix length is used to skip it. end > pos requires a file-name segment after
        // the encoded part, so a URI without a trailing segment is rejected.
        if (end > pos) {
            return uri.substring(pos, end).decodeString()
        } else {
            throw RuntimeException("Invalid content uri: $uri")
        }
    } else if (uri.startsWith("http://localhost:8080/")) {
        val pre = "http://localhost:8080/$providerPackageName/"
        val pos = pre.length
        val end = uri.lastIndexOf('/')
        return if (end > pos) {
            uri.substring(pos, end).decodeString()
        } else {
            // With no slash after the prefix, the whole remainder is treated as the encoded URI.
            uri.substring(pos).decodeString()
        }
    } else {
        throw RuntimeException("Invalid content uri")
    }
}

@JvmName("unwrapContentUriOf")
fun unwrapContentUri(context: Context, uri: String): String = context.unwrapContentUri(uri)

fun Context.getExternalUri(uri: String): String {
    return if (uri.startsWith("content://")) {
        uri
    } else if (uri.startsWith("file://")) {
        // A null path becomes "", which is unreadable, so that URI is wrapped as well.
        if (File(Uri.parse(uri).path ?: "").canRead()) {
            uri
        } else {
            wrapContentOrProxyUri(uri)
        }
    } else if (uri.startsWith("http://localhost:8080/")) {
        uri
    } else {
        // Any other scheme, such as a bare path, is wrapped.
        wrapContentOrProxyUri(uri)
    }

}

@JvmName("getExternalUriOf")
fun getExternalUri(context: Context, uri: String): String = context.getExternalUri(uri)

fun Context.startProxy() {
    Thread(ProxyServer(this)).start()
}

@JvmName("startProxyOf")
fun startProxy(context: Context): Unit = context.startProxy()
