/*
 * Adds one Uri to the shared list, built from the path through the application's content-or-proxy
 * wrapping, and returns the list's add result.
 */
package com.uncopt.android.filebrowser.ui

import android.app.Application
import android.net.Uri
import com.uncopt.android.filebrowser.sdk.wrapContentOrProxyUri

internal class ContentUriCollector(private val uris: ArrayList<Uri>, private val path: String, private val application: Application) :
	() -> Boolean
{
	override fun invoke() = uris.add(Uri.parse(application.wrapContentOrProxyUri(path)))
}
