/*
 * Appends the decoded path to the list as an absolute file URI; a null decoded path throws.
 */
package com.uncopt.android.filebrowser.ui

import android.net.Uri
import com.uncopt.android.uri.UriUtils
import java.io.File

internal class FileUriCollector(private val path: String, private val uris: ArrayList<Uri>) : () -> Boolean
{
	override fun invoke() = uris.add(Uri.parse(File(UriUtils.getDecodedPath(path)!!).toURI().toString()))
}
