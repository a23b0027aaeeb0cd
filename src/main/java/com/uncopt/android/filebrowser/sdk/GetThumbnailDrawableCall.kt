/*
 * Defers a reflective request for a thumbnail drawable of a path at a given size.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.graphics.drawable.Drawable

/**
 * Calls the target's `getThumbnailDrawable(Context, String, Int)` method by reflection.
 */
internal class GetThumbnailDrawableCall(private val path: String, private val target: Any,
                                        private val size: Int, private val context: Context): () -> Drawable? {
    override fun invoke(): Drawable? {
        // The context goes first, then the path and size, and a null or non-Drawable result yields
        // null rather than throwing.
        return target::class.java.getMethod("getThumbnailDrawable", Context::class.java, String::class.java,
                Int::class.java).invoke(target, context, path, size) as? Drawable
    }
}
