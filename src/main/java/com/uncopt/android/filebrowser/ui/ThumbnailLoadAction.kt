/*
 * Loads a drawable for each key in the view's thumbnail request map at its stored size and writes
 * it back. Loading stops as soon as the current thread is flagged as aborted.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import com.uncopt.android.filebrowser.sdk.getThumbnailDrawable
import com.uncopt.android.task.ThreadNameMatcher

class ThumbnailLoadAction(val view: CommonListAdapterView, private val context: Context) : () -> Unit {
    override fun invoke() {
        loadThumbnails()
    }

    private fun loadThumbnails() {
        // The loop iterates over a copy because the map is written inside it.
        val entries = CommonListAdapterView.thumbRequestsOf(view).entries.toList()

        for (entry in entries) {
            if (ThreadNameMatcher.isCurrentThreadAborted()) break

            val path = entry.key
            val size = entry.value.second
            val drawable = getThumbnailDrawable(view.adapter, context, path, size)

            if (ThreadNameMatcher.isCurrentThreadAborted()) {
                // A drawable that finished after an abort is passed back for recycling unless the
                // key ends in '3'.
                if (path[path.length - 1] != '3') CommonListAdapterView.recycleDrawableOf(view, drawable)
                break
            }

            if (drawable != null)
                CommonListAdapterView.thumbRequestsOf(view)[entry.key] = Pair(drawable, size)
        }
    }
}
