/*
 * Defers a reflective browse call as a function that returns a ListAdapter.
 */
package com.uncopt.android.filebrowser.sdk

import android.widget.ListAdapter

/**
 * Calls the target's `browse(Byte, Byte, Int)` method by reflection.
 */
internal class BrowseByteCall(private val position: Int, private val kindFilter: Byte, private val target: Any,
                              private val sortMode: Byte): () -> ListAdapter {
    override fun invoke(): ListAdapter {
        // Only a public browse(byte, byte, int) matches these primitive classes, and a null or
        // non-adapter result makes the cast throw.
        return target::class.java.getMethod("browse", Byte::class.java, Byte::class.java, Int::class.java).invoke(target, kindFilter, sortMode, position) as ListAdapter
    }
}
