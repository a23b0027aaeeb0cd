package com.uncopt.android.filebrowser.sdk

import android.graphics.Bitmap

/**
 * An item shown by name only, without size or thumbnail.
 */
class SimpleItem(
  uri: String, id: Int, drawableRes: Int, bitmap: Bitmap?, bitmapId: Int, browsable: Boolean?, executable: Boolean,
  modifiableContent: Boolean, writable: Boolean, readable: Boolean, time: Long, size: Long, hidden: Boolean
) : BaseItem(uri, id, drawableRes, bitmap, bitmapId, browsable, executable, modifiableContent, writable, readable, time, size,
  hidden)
