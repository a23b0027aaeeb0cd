/*
 * Exposes a single URI as a one-row Android cursor whose columns are named by the caller's
 * projection. Each value is computed on demand from the column name. ID, size, media type and MIME
 * type come from the URI's file name or from an Item that is fetched lazily through the plugin
 * handling the URI and then cached. Columns it does not recognize read as zero or null.
 */
package com.uncopt.android.filebrowser

import android.database.AbstractCursor
import android.provider.BaseColumns
import android.provider.MediaStore
import com.uncopt.android.filebrowser.mime.MimeTypeCategory
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.ItemWrapper
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.uri.UriUtils
import java.util.ArrayList

class ItemCursor(
    private val uri: String,
    private val projection: ArrayList<String>) : AbstractCursor() {
    private var item: Item? = null
    /**
     * Looks up the plugin for the URI and wraps its item; if no plugin matches, the item stays
     * null and each later call retries the lookup.
     */
    private fun getItem(): Item? {
        if (item == null) {
            PluginManager.instance.getPluginForUri(uri)
                ?.let { plugin: Plugin -> item = ItemWrapper(plugin.getItem(uri, null, true)) }
        }
        return item
    }

    private fun setItem(item:Item?) {
        this.item = item
    }

    override fun getColumnNames(): Array<String> {
        return projection.toTypedArray()
    }

    override fun getCount(): Int {
        return 1
    }

    override fun getShort(column: Int): Short {
        return 0
    }

    override fun getLong(column: Int): Long {
        val columnName = getColumnName(column)
        return when(columnName) {
            // The ID comes from the URI string's hash, so the same URI yields the same ID.
            BaseColumns._ID -> uri.hashCode().toLong()
            BaseColumns._COUNT -> 1.toLong()
            // Size is 0 when no plugin provides an item.
            MediaStore.MediaColumns.SIZE -> getItem()?.getSize() ?: 0L
            "parent" -> -1
            "media_type" -> {
                // MediaStore.Files media type codes: image 1, audio 2, video 3
                val category = UriUtils.instance.getFileName(uri)!!
                    .let { MimeTypeRegistry.instance.getExtension(it) }
                    .let { MimeTypeRegistry.instance.getTypeByExtension(it).category }
                // Maps the category found from the file extension to a media type code; for
                // example AUDIO yields 2, and any category outside the three yields 0.
                if (category == MimeTypeCategory.AUDIO)
                    2.toLong()
                else if (category == MimeTypeCategory.VIDEO)
                    3.toLong()
                else if (category == MimeTypeCategory.IMAGE)
                    1.toLong()
                else
                    0.toLong()
            }
            else -> 0
        }
    }

    /**
     * Reuses getLong's per-column logic.
     */
    override fun getInt(column: Int): Int {
        return getLong(column).toInt()
    }

    override fun getFloat(column: Int): Float {
        return 0.toFloat()
    }

    /**
     * Numeric columns and mime_type are reported as non-null; every other column counts as null
     * exactly when getString returns null.
     */
    override fun isNull(column: Int): Boolean {
        return when (getColumnName(column)) {
            BaseColumns._ID, BaseColumns._COUNT, MediaStore.MediaColumns.SIZE,
            "parent", "media_type", "mime_type" -> false
            else -> getString(column) == null
        }
    }

    override fun getDouble(column: Int): Double {
        return 0.toDouble()
    }

    override fun getString(column: Int): String? {
        val columnName = getColumnName(column)
        return when(columnName) {
            "mime_type" -> UriUtils.instance.getFileName(uri)!!
                .let { MimeTypeRegistry.instance.getExtension(it) }
                .let { MimeTypeRegistry.instance.getTypeByExtension(it).getName() }
            MediaStore.MediaColumns.DISPLAY_NAME -> UriUtils.instance.getFileName(uri)
            "title" -> UriUtils.instance.getFileName(uri)
            // File URIs return the decoded path; other schemes return the path as it stands.
            MediaStore.MediaColumns.DATA ->
                if (UriUtils.instance.getScheme(uri) == "file")
                    UriUtils.instance.getDecodedPath(uri)
                else
                    UriUtils.instance.getPath(uri)
            else -> null
        }
    }
}
