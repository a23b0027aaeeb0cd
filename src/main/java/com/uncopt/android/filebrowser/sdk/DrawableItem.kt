/*
 * Extends a sortable item with a drawable resource, a bitmap id and an optional bitmap.
 */
package com.uncopt.android.filebrowser.sdk

import android.graphics.Bitmap

interface DrawableItem : FastSortItem {

    val drawableRes: Int

    val bitmapId: Int

    val bitmap: Bitmap?
}
