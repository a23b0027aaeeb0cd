/*
 * Restores a list view's top position once its adapter holds enough items, and does nothing when
 * the position is null.
 */
package com.uncopt.android.filebrowser

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.ui.CommonListAdapterView
import com.uncopt.android.widget.AdapterChangeListener

class RestorePositionRunnable(val plugin: ListAdapter?, val position: Int?, val listView: CommonListAdapterView) : () -> Unit {
    override fun invoke() = restoreTopPosition()


    fun restoreTopPosition() {
        if (position != null) {
            // Applies the position once the adapter holds enough items
            val observer: AdapterChangeListener = object : AdapterChangeListener {
                override fun adapterChanged() {
                    listView.topPosition = position
                    listView.removeAdapterChangeListener(this)
                }
            }
            // The observer is registered before the count check, so a later adapter change can
            // still apply the position. If the count already exceeds the position (8 items for
            // position 5, say), the position is set now and the observer removed.
            listView.addAdapterChangeListener(observer)
            // The plugin must be non-null whenever a position is given, otherwise this throws.
            val count = plugin!!.count
            if (count > position) {
                listView.topPosition = position
                listView.removeAdapterChangeListener(observer)
            }
        }
    }
}
