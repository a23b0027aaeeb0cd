/*
 * Walks from the given URI up through its parents until an adapter can be built, then adds a
 * FileListFragment bound to it under the stack's container and commits the caller's transaction.
 * Returns the URI the walk stopped on.
 */
package com.uncopt.android.filebrowser.stack

import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.widget.ListAdapter
import com.uncopt.LogDispatcher
import com.uncopt.android.filebrowser.FileListFragment
import com.uncopt.android.filebrowser.PluginManager
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.uri.PathUtils

/** Will look for first ancestor URI for which a fragment can be recreated. */
internal class FragmentRecreator(
    private val stack: Stack,
    private val plugin: Plugin?,
    private val fragmentManager: FragmentManager,
    private val activity: FragmentActivity,
    private val transaction: FragmentTransaction,
    private val uri: String
) : () -> String {
    override fun invoke(): String {
        var backtrackUri = uri
        var backtrackAdapter: ListAdapter? = null
        while (backtrackAdapter == null) {
            // Cuts at the last tab, so "x" tab "y" gives "x"; with no tab the whole URI is kept.
            val path =
                backtrackUri.substring(0, backtrackUri.lastIndexOf('\t'.toString()).let {
                    if (it < 0) backtrackUri.length else it
                })
            // Search paths are rebuilt through the stack; other paths go through the plugin
            // registered for them, which may be absent and so give null.
            backtrackAdapter = if (PathUtils.hasSearch(path)) {
                stack.rebuildSearchAdapter(fragmentManager, path)
            } else {
                PluginManager.getPluginForUri(path)
                    ?.let { it.browse(it.getItem(path, stack.id, false), stack.displayAs, stack.sortBy, stack.id, null) }
            }
            if (backtrackAdapter == null) {
                LogDispatcher.error(null, "Failed to recreate fragment for uri: $path")
                // Steps to the parent URI through the constructor's plugin, or to the plugin list
                // URI when that plugin is null or gives no parent.
                backtrackUri = plugin?.parentUri(backtrackUri) ?: PluginManager.getListUri()
            }
        }
        val fragment = FileListFragment()
        fragment.bindAdapter(backtrackAdapter!!, activity)
        transaction.add(stack.id, fragment, StackManager.keyForUri(stack, backtrackAdapter.toString()))
        transaction.commit()
        return backtrackUri
    }
}
