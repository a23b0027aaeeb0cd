/*
 * Restores the fragment's list adapter from saved state, and on any exception logs the error and
 * falls back to a default adapter built for the given view mode.
 */
package com.uncopt.android.filebrowser

import android.os.Bundle
import android.widget.ListAdapter
import com.uncopt.LogDispatcher

internal class AdapterRestoreFunction(
    private val owner: FileListFragment,
    private val savedInstanceState: Bundle?,
    private val viewMode: Int
) :
    () -> ListAdapter? {

    override fun invoke(): ListAdapter? {
        return try {
            FileListFragment.restoreAdapterFor(owner, savedInstanceState)
        } catch (e: Exception) {
            LogDispatcher.error(null, e.message ?: "restore failed for adapter null", e)
            FileListFragment.createDefaultAdapterFor(owner, viewMode)
        }

    }
}
