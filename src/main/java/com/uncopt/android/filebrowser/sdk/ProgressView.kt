/*
 * An ImageView that takes a size only when its parent gives an EXACTLY spec; under any other mode
 * that dimension measures as zero, whatever the drawable is.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class ProgressView(context: Context?, attrs: AttributeSet?) : ImageView(context, attrs, 0) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val specMX = MeasureSpec.getMode(widthMeasureSpec)
        val specMY = MeasureSpec.getMode(heightMeasureSpec)
        val specW = MeasureSpec.getSize(widthMeasureSpec)
        val specH = MeasureSpec.getSize(heightMeasureSpec)
        // For example, width EXACTLY 48 and height AT_MOST 100 measures as 48 by 0.
        setMeasuredDimension(
            if (specMX == MeasureSpec.EXACTLY) specW else 0,
            if (specMY == MeasureSpec.EXACTLY) specH else 0
        )
    }
}
