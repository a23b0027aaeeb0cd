package com.uncopt.android.filebrowser.sdk

import android.graphics.Bitmap
import com.uncopt.android.uri.UriUtils

/**
 * An item shown with name, size, date, thumbnail and, in search lists, its path.
 */
class FullItem(
  uri: String, id: Int, drawableRes: Int, bitmap: Bitmap?, bitmapId: Int, browsable: Boolean?, executable: Boolean,
  modifiableContent: Boolean, writable: Boolean, readable: Boolean, time: Long, size: Long, hidden: Boolean
) : BaseItem(uri, id, drawableRes, bitmap, bitmapId, browsable, executable, modifiableContent, writable, readable, time, size,
  hidden) {

  val path: String?
    get() = UriUtils.getDecodedPath(uri)
}
