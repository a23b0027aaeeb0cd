/*
 * Builds a zip file name from the base name and asks UniqueNameGenerator.getUniqueName for a name,
 * using the plugin and the path's parent without its query, on each call.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.ui.dialog.UniqueNameGenerator
import com.uncopt.android.uri.UriUtils

internal class ArchiveNameProvider(private val baseName: String, private val plugin: Plugin, private val path: String): () -> String {

    override operator fun invoke(): String {
        // The !! throws NullPointerException when stripQuery returns null for this path.
        val parent = UriUtils.stripQuery(path)!!
        return UniqueNameGenerator.getUniqueName(plugin, parent, baseName + ".zip", false)

    }

}
