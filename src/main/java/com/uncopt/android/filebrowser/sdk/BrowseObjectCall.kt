/*
 * Defers a reflective call to the browse overload that takes a root object and an adapter, and
 * returns the resulting adapter.
 */
package com.uncopt.android.filebrowser.sdk

import android.widget.ListAdapter

/**
 * Calls the target's `browse(Any, Byte, Byte, Int, ListAdapter)` method by reflection.
 */
internal class BrowseObjectCall(private val position: Int, private val kindFilter: Byte, private val sortMode: Byte,
                                private val root: Any, private val adapter: ListAdapter,
                                private val target: Any): () -> ListAdapter {
    override fun invoke(): ListAdapter {
        // Arguments go in as root, sortMode, kindFilter, position, adapter, which is not the
        // constructor order, and the method lookup repeats on each invoke.
        return target::class.java.getMethod("browse", Any::class.java, Byte::class.java, Byte::class.java,
                Int::class.java, ListAdapter::class.java).invoke(target, root, sortMode, kindFilter, position, adapter) as ListAdapter
    }
}
