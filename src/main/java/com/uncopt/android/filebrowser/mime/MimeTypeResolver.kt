package com.uncopt.android.filebrowser.mime

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.uncopt.android.addToStringSet
import java.util.Locale

object MimeTypeResolver {
    val keyPrefix = "EXTRA_MIME_TYPE_KEY_"

    // Returns null when a type is already known for the extension; otherwise builds a new one.
    fun resolve(context: Context, ext: String, mime: String) : MimeType? = if (lookupCached(context, ext, mime) != null) null else buildFromEntry(context, ext, mime) ?: {
        val category = categoryFor(mime)
        // Records the extension under this MIME type's preference key. This is skipped when no
        // preferences are returned.
        var prefs = PreferenceManager.getDefaultSharedPreferences(context)
        if (prefs != null) {
            var edit : SharedPreferences.Editor? = prefs.edit()
            edit?.addToStringSet(prefs, keyPrefix + mime, ext)
            edit?.apply()
        }
        MimeTypeEntry(mime, ext.uppercase(Locale.getDefault()), category.iconR, arrayOf(ext), category, false, "example.$ext")
    }()

    // Look up the type registered for the extension, or else one registered for the MIME type.
    // Any matching stored entry is evicted along the way.
    private fun lookupCached(context: Context, ext: String, mime: String): MimeType? {
        var result: MimeType? = MimeTypeRegistry.getTypeByExtension(ext)
        // The registry's default type means the extension is unknown, so it is treated as no
        // match.
        if(result == MimeTypeRegistry.defaultType)
            result = result.takeIf {false}
        if(result != null) {
            // Extensions of the evicted stored entry are merged into the registered one, but only
            // if that is a MimeTypeEntry.
            evictEntry(context, ext, mime)?.let {
                (result as? MimeTypeEntry)?.extensions?.addAll(it.extensions)
            }
            return result
        }
        // Extension not registered: search by MIME type and attach the extension to the first match
        for (entry in MimeTypeRegistry.mimeTypesByExtension.entries) {
            val value = entry.value
            if(value !is MimeTypeEntry || value.name != mime)
                continue
            if(!value.extensions.contains(ext)) {
                value.extensions.add(ext)
            }

            result = entry.value
            evictEntry(context, ext, mime)
            break
        }
        return result
    }

    // Look up a stored entry for the extension, remove all its extensions from the
    // registry, record them in the preferences, and return it. Returns null if no entry exists.
    private fun evictEntry(context: Context, ext: String, mime: String) : LegacyMimeType? {
        val entry = MimeTypeRegistry.legacyTypes[ext]
        entry?.let {
            // Every extension of the entry is removed, not only ext, so no sibling extension still
            // finds it.
            it.extensions.forEach {
                MimeTypeRegistry.legacyTypes.remove(it)
            }
            var prefs = PreferenceManager.getDefaultSharedPreferences(context)
            if (prefs != null) {
                var edit : SharedPreferences.Editor? = prefs.edit()
                // These are stored under the key for the given mime, which can differ from the
                // entry's own type.
                it.extensions.forEach {
                    edit?.addToStringSet(prefs, keyPrefix + mime, it)
                }
                edit?.apply()
            }
        }
        return entry
    }

    private fun buildFromEntry(context: Context, ext: String, mime: String) : MimeType? {
        val entry = evictEntry(context, ext, mime) ?: return null
        val category = categoryFor(mime)
        return MimeTypeEntry(
            mime,
            ext.uppercase(Locale.getDefault()),
            category.iconR,
            entry.extensions,
            category,
            false,
            "example.$ext"
        )
    }

    private fun categoryFor(mime: String) : MimeTypeCategory =
        MimeTypeCategory.entries.firstOrNull {
            mime.startsWith(it.getName().substringBefore("/") + "/")
        } ?: MimeTypeCategory.OTHER
}
