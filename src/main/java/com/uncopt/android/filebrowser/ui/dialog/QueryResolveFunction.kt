/*
 * Builds the list of extra apps that can be added to the open-with dialog. It resolves view
 * handlers for the file's category and also handlers for the default type, using a placeholder
 * URI. Apps already shown in the dialog are removed, and the rest are sorted by app label. The
 * task that ShareClickListener schedules runs it and hands the result to ResultsFunction.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.uncopt.android.filebrowser.mime.ActivityEntry
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.uri.UriUtils
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashSet

class QueryResolveFunction (private val owner: ShareClickListener) : () -> ArrayList<ActivityEntry> {

    fun queryResolvedApps(): ArrayList<ActivityEntry> {
        // Handlers are looked up with a placeholder URI of the same scheme and extension
        var requestURIPrefix: String
        val uri = owner.dialog.uri!!
        // Any URI not starting with "file" or "http" is treated as content; "https" matches the
        // http branch.
        if (uri!!.startsWith("file")) {
                requestURIPrefix = "file://test"
        } else if (uri!!.startsWith("http")) {
                requestURIPrefix = "http://test"
        } else {
                requestURIPrefix = "content://test"
        }
        val path = UriUtils.instance.getDecodedPath(uri!!)
        val extension = if (path == null) "" else MimeTypeRegistry.instance.getExtension(path) ?: ""

        // Only the second element of the returned pair, the extra handlers, is used.
        val (_, extraHandlers1) = MimeTypeRegistry.instance.resolveIntentHandlers(
            owner.activity as Activity, Intent.ACTION_VIEW, owner.dialog.mimeType!!.category, Uri.parse(requestURIPrefix + extension),
            requestURIPrefix + extension, false, false)
        val extraHandlers = extraHandlers1
        val results = LinkedHashSet<ActivityEntry>()
        results.addAll(extraHandlers)

        val handlers = MimeTypeRegistry.instance.resolveIntentHandlers(owner.activity as Activity,
            Intent.ACTION_VIEW, MimeTypeRegistry.instance.defaultType,
            Uri.parse(requestURIPrefix), requestURIPrefix, false, false)

        // The LinkedHashSet drops duplicates between the two lookups and keeps first-found order
        // until sorting.
        results.addAll(handlers!!.second)
        results.removeAll(owner.dialog.resolveInfos)
        val packageManager = owner.dialog.hostContext.packageManager
        val comparator = ResolveInfoComparator(packageManager)
        val listResult = ArrayList(results)
        Collections.sort(listResult, comparator)
        return listResult;
    }

    override fun invoke(): ArrayList<ActivityEntry> {
        return queryResolvedApps()
    }
}
