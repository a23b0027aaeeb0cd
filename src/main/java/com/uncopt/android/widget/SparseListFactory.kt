package com.uncopt.android.widget

import android.view.View
import java.util.ArrayList

/**
 * Creates a new list and stores it in the sparse list of lists at the given position.
 */
internal class SparseListFactory(private val adapter:ListAdapterView, private val position:Int):() -> ArrayList<View> {

    override fun invoke():ArrayList<View> {
        val list = ArrayList<View>(8)
        // Stores the list before returning it, so the caller and the sparse lists share one
        // instance.
        adapter.getSparseLists().put(position, list)
        return list
    }
}
