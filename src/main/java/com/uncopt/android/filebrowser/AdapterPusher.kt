package com.uncopt.android.filebrowser

import android.widget.ListAdapter

import com.uncopt.android.filebrowser.stack.Stack

/**
 * Pushes the given adapter onto [stack] unless it is null.
 */
class AdapterPusher(private val stack: Stack): (ListAdapter?) -> Unit {

    fun pushAdapter(adapter: ListAdapter?) {
        // A null adapter is ignored, so the stack is left unchanged.
        adapter?.let {
            stack.push(it)
        }
    }

    /**
     * Lets this be used as a (ListAdapter?) -> Unit function.
     */
    override fun invoke(adapter: ListAdapter?) {
        pushAdapter(adapter)
    }

}
