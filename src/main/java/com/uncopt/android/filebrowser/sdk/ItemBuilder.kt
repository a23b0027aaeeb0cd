/*
 * Collects item attributes in a mutable property map through chained setters, then turns them into
 * a SimpleItem or FullItem for a given URI. Each setter overwrites one entry and returns the
 * builder, so one builder can produce several items that share those values. createItem reads each
 * entry back with a safe cast and falls back to a default when the entry is missing or has another
 * type. It also draws fresh numbers from the plugin's id counter. The two other overloads build a
 * URI string and delegate to the single-URI version.
 */
package com.uncopt.android.filebrowser.sdk

import android.graphics.Bitmap
import android.net.Uri
import com.uncopt.android.uri.UriUtils

class ItemBuilder(val mPlugin: Plugin, val mItemType: Int = ItemTypes.SIMPLE) {

    /**
     * Defaults depend on whether the type is 0: such items start executable but not readable or
     * writable, and other types the reverse. TIME and SIZE start as Int 0, which the Long casts in
     * createItem reject, so they still come out as 0L.
     */
    private val properties = hashMapOf<Property, Any?>(Property.BROWSABLE to null, Property.EXECUTABLE to (mItemType == 0),
            Property.WRITABLE to (mItemType != 0), Property.READABLE to (mItemType != 0),
            Property.BITMAP to null, Property.BITMAP_ID to null, Property.TIME to 0, Property.SIZE to 0,
            Property.HIDDEN to false, Property.MODIFY_CONTENT to true)

    fun setDrawableRes(drawableRes: Int): ItemBuilder {
        properties[Property.DRAWABLE_RES] = drawableRes
        return this
    }

    fun setBitmap(bitmap: Bitmap): ItemBuilder {
        properties[Property.BITMAP] = bitmap
        return this
    }

    fun setBitmapId(bitmapId: Int): ItemBuilder {
        properties[Property.BITMAP_ID] = bitmapId
        return this
    }

    fun setBrowsable(browsable: Boolean): ItemBuilder {
        properties[Property.BROWSABLE] = browsable
        return this
    }

    fun setExecutable(executable: Boolean): ItemBuilder {
        properties[Property.EXECUTABLE] = executable
        return this
    }

    fun setWritable(writable: Boolean): ItemBuilder {
        properties[Property.WRITABLE] = writable
        return this
    }

    fun setReadable(readable: Boolean): ItemBuilder {
        properties[Property.READABLE] = readable
        return this
    }

    fun setTime(time: Long): ItemBuilder {
        properties[Property.TIME] = time
        return this
    }

    fun setSize(size: Long): ItemBuilder {
        properties[Property.SIZE] = size
        return this
    }

    fun setHidden(hidden: Boolean): ItemBuilder {
        properties[Property.HIDDEN] = hidden
        return this
    }

    fun setCanModifyContent(canModify : Boolean): ItemBuilder {
        properties[Property.MODIFY_CONTENT] = canModify
        return this
    }

    fun createItem(uri: String): FastSortItem {
        val isSimpleItem = mItemType == 0

        val drawableRes = properties[Property.DRAWABLE_RES] as? Int ?: 0
        val bitmap = properties[Property.BITMAP] as? Bitmap
        // An unset bitmap id takes one number from the plugin counter before the item id takes the
        // next; with the counter at 5, bitmapId becomes 6 and id becomes 7.
        val bitmapId = properties[Property.BITMAP_ID] as? Int ?: mPlugin.id.incrementAndGet()
        val browsable = properties[Property.BROWSABLE] as? Boolean
        val executable = properties[Property.EXECUTABLE] as? Boolean
                ?: isSimpleItem
        val writable = properties[Property.WRITABLE] as? Boolean
                ?: !isSimpleItem
        val readable = properties[Property.READABLE] as? Boolean
                ?: !isSimpleItem
        val time = properties[Property.TIME] as? Long ?: 0L
        val size = properties[Property.SIZE] as? Long ?: 0L
        val hidden = properties[Property.HIDDEN] as? Boolean ?: false
        val canModify = properties[Property.MODIFY_CONTENT] as? Boolean ?: true

        val id = mPlugin.id.incrementAndGet()

        // Any type other than SIMPLE or FULL throws UnsupportedOperationException, after the
        // counter has already advanced.
        return when (mItemType) {
            ItemTypes.SIMPLE -> SimpleItem(uri, id, drawableRes, bitmap, bitmapId, browsable, executable,
                    canModify, writable, readable, time, size, hidden)
            ItemTypes.FULL -> FullItem(uri, id, drawableRes, bitmap, bitmapId, browsable, executable,
                    canModify, writable, readable, time, size, hidden)
            else -> throw UnsupportedOperationException("Inknow type $mItemType")
        }
    }

    fun createItem(scheme: String, path: String, authority: String?): FastSortItem {
        return createItem(UriUtils.buildUri(scheme, authority, path))
    }

    /**
     * A trailing slash is added when missing, and then the encoded name is appended: path "/docs"
     * and name "a b" give the built URI for "/docs/" followed by "a%20b".
     */
    fun createItem(scheme: String, path: String, name: String, authority: String?) : FastSortItem {
        return createItem("${UriUtils.buildUri(scheme,
                authority, if(path.endsWith("/")) path else "$path/")}${Uri.encode(name)}")
    }

}
