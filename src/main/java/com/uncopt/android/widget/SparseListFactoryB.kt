package com.uncopt.android.widget

import android.view.View
import java.util.ArrayList

/**
 * Creates a new list and stores it in the sparse list of lists at the given position.
 */
internal class SparseListFactoryB(private val adapter:ListAdapterView, private val position:Int):() -> ArrayList<View> {

    override fun invoke():ArrayList<View> {
        val list = ArrayList<View>(8)
        // The returned list is the same instance just put at this position in the sparse lists.
        adapter.getSparseLists().put(position, list)
        return list
    }
}
