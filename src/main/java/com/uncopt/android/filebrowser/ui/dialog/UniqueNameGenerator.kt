/*
 * Finds a name that the plugin does not report under rootUri and that is not in forbidden. It
 * appends or increments a " (n)" counter before the extension until a free candidate turns up.
 */
package com.uncopt.android.filebrowser.ui.dialog

import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.uri.UriUtils
import java.util.regex.Pattern

object UniqueNameGenerator {
    fun getUniqueName(plugin: Plugin, rootUri: String, name: String, isDir: Boolean, forbidden: Set<String>? = null): String {
        var baseName: String? = null
        var ext: String? = UriUtils.getExtension(name)
        if (ext.isNullOrEmpty()) {
            baseName = name
        } else {
            baseName = name.substring(0, name.length - ext.length - 1)
            // Takes the extension from the name itself at its last case-insensitive match, so the
            // result keeps the name's own letter case.
            ext = name.substring(name.lowercase().lastIndexOf(ext.lowercase()))
        }
        // Matches names that are already numbered, like "name (2)" or "name (2).ext"
        val pattern = Pattern.compile("^(.+)[ ]\\(([0-9]+)\\)(?:\\.([.a-zA-Z0-9_]+))*$")
        var candidate = name
        var counter = 0
        while (true) {
            // A candidate is rejected when plugin.exists returns non-null or forbidden contains
            // it. A null forbidden set rejects nothing extra.
            if (plugin.exists(rootUri, candidate) != null || if (forbidden != null) forbidden.contains(candidate) else false) {
                val matcher = pattern.matcher(candidate)
                if (matcher.find()) {
                    // Continues from the number already in the candidate. If "a.txt" is taken, the
                    // next try is "a (1).txt"; if that is also taken, the match yields 1, giving
                    // "a (2).txt".
                    counter = matcher.group(2)!!.toInt()
                    val prefix = matcher.group(1)
                    if (ext.isNullOrEmpty()) {
                        candidate = prefix + " (" + (++counter) + ")"
                    } else {
                        counter++
                        candidate = prefix + " (" + counter + ")." + ext
                    }
                } else if (ext.isNullOrEmpty()) {
                    // An unnumbered name with no extension gets the counter appended directly: "b"
                    // becomes "b (1)".
                    counter++
                    candidate = name + " (" + counter + ")"
                } else {
                    counter++
                    candidate = baseName + " (" + counter + ")." + ext
                }
            } else {
                return candidate
            }
        }
    }
}
