/*
 * Schedules SearchSupplier on TaskExecutors2 and, on success, passes its list to
 * SearchResultHandler; both read this action's fields.
 */
package com.uncopt.android.filebrowser.sdk

import android.widget.ListAdapter
import com.uncopt.android.task.TaskExecutors2
import com.uncopt.android.task.schedule

internal class SearchAction(val plugin: SdkPlugin, val adapter: ListAdapter, val query: String, val directory: String) : () -> Unit {
    override fun invoke() {
        TaskExecutors2.schedule(SearchSupplier(this), onSuccess = SearchResultHandler(this))
    }
}
