/*
 * Loads a drawable resource at a requested size in dip. It decodes the resource with subsampling
 * chosen by screen density, then scales it to the target height while keeping its aspect ratio.
 * Scaled bitmaps are cached in a process-wide map so later requests reuse them.
 */
package com.uncopt.android.filebrowser.ui.drawables

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import java.util.HashMap

object DrawableCache {

    // Scaled bitmaps keyed by "<resource id>*<size in dip>"
    private val bitmapCache = HashMap<String, Bitmap>(128)

    fun loadDrawable(res: Resources?, r: Int, menu: Boolean, sizeInDip: Int): Drawable? {
        // A size of -1 skips scaling and caching and returns the resource as it is, or null when
        // res is null.
        if (sizeInDip == -1) return res?.getDrawable(r)

        val key = "$r*$sizeInDip"
        val bmp = bitmapCache[key]
        if (bmp != null) return BitmapDrawable(bmp)
        // A cache hit works even with null resources; a miss needs them to decode.
        if (res == null) return null
        val displayMetrics = res.displayMetrics
        val density = displayMetrics.density
        // Subsample on decode depending on screen density, target size and menu use
        val sampleSize: Int = if (density > 1.9) {
            if (menu || sizeInDip > 50) 1 else 2
        } else if (density > 1.4) {
            // For example, density 1.5 and a 48 dip non-menu icon decode at half resolution.
            if (menu || sizeInDip > 100) 1 else 2
        } else {
            if (menu || sizeInDip > 50) 2 else 4
        }
        val opt = BitmapFactory.Options()
        opt.inDither = false
        opt.inInputShareable = false
        opt.inJustDecodeBounds = false
        opt.inPreferQualityOverSpeed = true
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888
        opt.inPurgeable = false
        opt.inScaled = false
        opt.inSampleSize = sampleSize

        val sampledBmp = BitmapFactory.decodeResource(res, r, opt) ?: return null

        val size = Math.round(sizeInDip * density)

        val height = size
        // For example, a 200x100 decoded bitmap at density 2.0 and 48 dip gives height 96 and
        // width 192.
        val width = Math.round((opt.outWidth * size).toDouble() / opt.outHeight.toDouble()).toInt()

        val scaledBmp = Bitmap.createScaledBitmap(sampledBmp, width, height, true)
        // createScaledBitmap returns the decoded bitmap itself when it already has the size; that one is kept.
        if (scaledBmp !== sampledBmp) sampledBmp.recycle()
        // Nothing here ever removes entries, so each scaled bitmap stays cached for the life of
        // the process.
        bitmapCache.put(key, scaledBmp)
        return BitmapDrawable(scaledBmp)
    }

    fun loadDrawable(ctx: Context?, r: Int, menu: Boolean, sizeInDip: Int): Drawable? {
        return loadDrawable(ctx?.resources, r, menu, sizeInDip)
    }

}
