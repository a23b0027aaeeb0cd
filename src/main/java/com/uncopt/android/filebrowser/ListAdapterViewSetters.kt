/*
 * Extension functions that let ListAdapterView's adapter and click listeners be assigned with
 * setter-style calls.
 */
package com.uncopt.android.filebrowser

import android.widget.ListAdapter
import com.uncopt.android.widget.ListAdapterView

// Setter-style calls on ListAdapterView's adapter and listener properties.

fun ListAdapterView.setAdapter(adapter: ListAdapter) {
    this.adapter = adapter
}

/**
 * Passing null clears the listener.
 */
fun ListAdapterView.setOnItemClickListener(listener: ListAdapterView.OnItemClickListener?) {
    onItemClickListener = listener
}

fun ListAdapterView.setOnItemLongClickListener(listener: ListAdapterView.OnItemLongClickListener?) {
    onItemLongClickListener = listener
}
