/*
 * Shows one process entry as a path label that never takes focus and never treats its URI as a
 * list URI. When the URI's first path segment, after the query is stripped, is "list", the text
 * becomes the name of the plugin matched to the full URI, or the app label if no plugin matches.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.util.AttributeSet
import com.uncopt.android.filebrowser.PluginManager
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.uri.UriUtils

/**
 * [PathTextView] implementor for process rows
 */
class ProcessRowView(context: Context?, attrs: AttributeSet?) : PathTextView(context!!, attrs) {

    init {
        isFocusable = false
    }

    override fun isListUri(uri: String): Boolean {
        return false
    }

    override fun setUri(originalUri: String) {
        super.setUri(originalUri)
        // Clears focusability again after the base setUri, so rows stay non-focusable whatever
        // that call sets.
        this.isFocusable = false
        val uri = UriUtils.stripQuery(originalUri)?: originalUri
        val host = UriUtils.getFirstPathSegment(uri)
        // Is it a list uri ?
        if ("list"==host) {
            // The lookup uses the original URI, query included, not the stripped one.
            val plugin = PluginManager.getPluginForUri(originalUri)
            setText(plugin?.getName()
                ?:this.context?.resources?.getString(StringRes.app_label)!!)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
    }
}
