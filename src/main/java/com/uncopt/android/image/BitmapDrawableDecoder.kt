/*
 * Decodes image bytes into a drawable whose longer side is 128 pixels, keeping the aspect ratio: a
 * bounds-only pass reads the size, a power-of-two sample size shrinks the real decode, then an
 * exact scale follows.
 */
package com.uncopt.android.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

object BitmapDrawableDecoder {

    fun decodeDrawable(bs: ByteArray?): Drawable? {
        bs?: return null

        val o = BitmapFactory.Options()
        o.inJustDecodeBounds = true
        o.inPurgeable = true
        o.inInputShareable = true
        BitmapFactory.decodeByteArray(bs, 0, bs.size, o)
        val width = o.outWidth
        val height = o.outHeight
        // A zero dimension means the bounds pass found no image.
        if (width == 0 || height == 0)
            return null

        val scale = 128
        // For 1000x600, 1000/128 is 7 by integer division, so the sample size is 4.
        val ss = powerOfTwoSampleSize((Math.max(width, height) / scale).toDouble())

        val o2 = BitmapFactory.Options()
        o2.inSampleSize = ss
        o2.inInputShareable = true
        val img = BitmapFactory.decodeByteArray(bs, 0, bs.size, o2)

        val req = width.toDouble()/height.toDouble()

        // For 1000x600, req is about 1.67, giving 213x128.
        val drawable = (if (width > height)
            Bitmap.createScaledBitmap(img, (scale * req).toInt(), scale, false)
        else
            Bitmap.createScaledBitmap(img, scale, (scale / req).toInt(), false)
        ).let {
            // Recycle only when a new bitmap came back, since the same one may be returned.
            if (it != img) img?.recycle()
            BitmapDrawable(it)
        }
        return drawable
    }


    // Largest power of two not above d, at least 1.
    private fun powerOfTwoSampleSize(d: Double): Int {
        return Math.max(1, Math.pow(2.0, Math.floor(Math.log(d) /
                Math.log(2.0))).toInt())
    }
}
