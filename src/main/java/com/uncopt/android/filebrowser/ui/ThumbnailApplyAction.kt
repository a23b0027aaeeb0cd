/*
 * Puts thumbnails that are already loaded into the view's request map onto the first count
 * children of the list view. A child qualifies when its icon is an ImageView and its thumbnail tag
 * is positive. After the thumbnail is applied, both tags are zeroed, so later calls skip that
 * child.
 */
package com.uncopt.android.filebrowser.ui

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.uncopt.android.filebrowser.ViewIds
import kotlin.math.roundToInt

class ThumbnailApplyAction(val view: CommonListAdapterView, val count: Int) : (Runnable) -> Unit {

    override operator fun invoke(callback: Runnable) = applyCachedThumbnails(callback)

    // 将已缓存的图像应用到视图
    private fun applyCachedThumbnails(callback: Runnable) {
        // Padding is 8 scaled by density; at 2.0 that gives 16, so the icon gets 16 left and
        // right, 24 top and 8 bottom.
        val padding = (8 * CommonListAdapterView.densityOf(view)).roundToInt()
        var i = 0
        while (i < count) {
            val child = view.getChildAt(i)
            if (child != null) {
                val itemIcon = child.findViewById(ViewIds.item_icon) as View?
                val selected = child.getTag(ViewIds.image_thumbnail) as? Int ?: 0
                if ((itemIcon is ImageView) && selected > 0) {
                    val path = child.getTag(ViewIds.image_thumbnail_extra) as? String

                    if (path != null) {
                        // For example, path "/a.jpg" with tag 2 gives the key "/a.jpg:2".
                        val key = "${path}${':'}${selected}"
                        val drawable = CommonListAdapterView.thumbRequestsOf(view)[key]?.first

                        if (drawable is Drawable) {
                            itemIcon.setPadding(padding, padding * 3 / 2, padding, padding / 2)
                            itemIcon.setTag(ViewIds.image_optimizer, 0)
                            child.setTag(ViewIds.image_thumbnail, 0)
                            itemIcon.setImageDrawable(drawable)
                        }
                    }
                }
            }
            
            // The index advances for every child, null ones included, and the loop stops after
            // index count - 1.
            if (i++ == count - 1) break
        }
    }
}
