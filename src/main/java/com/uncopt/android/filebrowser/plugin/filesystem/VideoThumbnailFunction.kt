/*
 * Deferred loader of the MediaStore micro-size thumbnail for the video row the cursor points at.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.content.ContentResolver
import android.database.Cursor
import android.graphics.Bitmap
import android.provider.MediaStore

internal class VideoThumbnailFunction(private val cursor: Cursor, private val resolver: ContentResolver) : () -> Bitmap? {
    /**
     * Column 0 is read at call time as the video ID, so the cursor must still be open and
     * positioned.
     */
    fun loadVideoThumbnail(): Bitmap? = MediaStore.Video.Thumbnails.getThumbnail(
        resolver, cursor.getLong(0), MediaStore.Video.Thumbnails.MICRO_KIND, null
    )

    override fun invoke() = loadVideoThumbnail()
}
