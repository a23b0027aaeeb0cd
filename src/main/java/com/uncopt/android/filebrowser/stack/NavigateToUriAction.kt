package com.uncopt.android.filebrowser.stack

import android.support.v4.app.FragmentActivity
import com.uncopt.LogDispatcher
import com.uncopt.android.filebrowser.FileListFragment
import com.uncopt.android.filebrowser.PluginManager
import com.uncopt.android.uri.UriUtils

class NavigateToUriAction(private val stack: Stack, private val uri: String) : Function1<FragmentActivity, Unit> {
    override fun invoke(activity: FragmentActivity) {
        navigateTo(activity)
    }

    /**
     * Navigates to given URI. Mainly internal used by [Stack].
     * @param activity the hosting activity.
     */
    fun navigateTo(activity: FragmentActivity) {
        val fm = activity.supportFragmentManager!!
        // The target entry is removed from history before duplicates are pruned, so the pruning
        // never sees it.
        stack.mHistoryContainer.removeByUri(uri)
        stack.removeDuplicatesInHistory()
        val key = StackManager.keyForUri(stack, uri)
        val fragment = stack.findFragmentByTag(fm, key)
        // Nothing happens unless a fragment is already tagged with the target key.
        if (fragment != null) {
            if (fragment is FileListFragment) fragment.isBusy = true
            var ft = fm.beginTransaction()!!
            // A replacement is taken from history only when the target is the stack's current URI.
            // Otherwise only ft.remove is called on the target.
            if (key == StackManager.keyForUri(stack, stack.uri)) {
                var success = false
                // Pops history until a fragment is re-attached or rebuilt. Each failed entry is
                // logged and dropped, and the list URI is used once history is empty.
                while (!success) {
                    val layer = stack.mHistoryContainer.pop()
                    var newUri = layer?.uri ?: PluginManager.getListUri()
                    // Keeps the part before the last tab, e.g. "dir\t4" becomes "dir". A URI
                    // without a tab stays unchanged.
                    var idx = newUri.lastIndexOf('\t')
                    if (idx >= 0) {
                        newUri = newUri.substring(0, idx)
                    }
                    stack.uri = newUri
                    // Search URIs are always rebuilt through rebuildSearchAdapter, never reused.
                    if (UriUtils.hasSearch(stack.uri)) {
                        val adapter = stack.rebuildSearchAdapter(fm, stack.uri)
                        if (adapter != null) {
                            val fragment = FileListFragment()
                            fragment.bindAdapter(adapter, activity)
                            ft.replace(stack.id, fragment, StackManager.keyForUri(stack, adapter.toString()))
                            success = true
                        }
                    } else {
                        val existing = stack.findFragmentByTag(fm, StackManager.keyForUri(stack, stack.uri))
                        // An existing fragment is reused only when it is found, isRemoving() is false and
                        // it is not a busy FileListFragment. Any other case rebuilds it through
                        // its plugin.
                        var broken = true
                        if (existing != null && !existing.isRemoving()) {
                            broken = (existing as? FileListFragment)?.isBusy ?: false
                        }
                        if (broken) {
                            val pn = PluginManager.getPluginForUri(stack.uri)
                            if (pn != null) {
                                val adapter = pn.browse(pn.getItem(stack.uri, stack.id, false), stack.displayAs, stack.sortBy, stack.id, null)
                                if (adapter != null) {
                                    val fragment = FileListFragment()
                                    fragment.bindAdapter(adapter, activity)
                                    ft.replace(stack.id, fragment, StackManager.keyForUri(stack, adapter.toString()))
                                    success = true
                                }
                            }
                        } else {
                            ft.remove(fragment)
                            // The reused fragment goes to ft.attach only after ft.remove has been called on
                            // the target.
                            ft.attach(existing)
                            success = true
                        }
                    }
                    if (!success) {
                        LogDispatcher.error(null, "Failed to re-attach or create fragment for uri: " + stack.uri)
                    }
                }
            } else ft.remove(fragment)
            ft.commit()
        }
    }
}
