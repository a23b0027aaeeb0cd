/*
 * Re-creates the stack's fragments when they may have been released. Every fragment found for a
 * history entry is removed, and a new FileListFragment is built for the current URI. Search URIs
 * get a rebuilt search adapter, and other URIs are browsed through their plugin. When that fails,
 * the next history entry is popped and tried. Nothing happens when the stack has no history.
 */
package com.uncopt.android.filebrowser.stack

import android.support.v4.app.FragmentActivity
import android.widget.ListAdapter
import com.uncopt.LogDispatcher
import com.uncopt.android.filebrowser.FileListFragment
import com.uncopt.android.filebrowser.PluginManager
import com.uncopt.android.uri.UriUtils

class RestoreFragmentsAction(private val stack: Stack) : Function1<FragmentActivity, Unit> {
    override fun invoke(activity: FragmentActivity) {
        restoreFragments(activity)
    }

    /**
     * Re-creates fragments in case fragments have been released.
     * @param activity the hosting activity.
     */
    fun restoreFragments(activity: FragmentActivity) {
        if (stack.hasHistory()) {
            val fm = activity.supportFragmentManager!!
            val currentUri = stack.getCurrentFragmentUri(activity)
            val ft = fm.beginTransaction()!!
            val its = stack.mHistoryContainer.iterator()
            while (its.hasNext()) {
                its.next()
                val fragmentUri = its.currentUri().replaceFirst("\\t[0-9]*$".toRegex(), "")
                val fragment = stack.findFragmentByTag(fm, StackManager.keyForUri(stack, fragmentUri))
                if (fragment != null) {
                    // Every fragment found for a history entry is marked busy before it is passed
                    // to ft.remove.
                    if (fragment is FileListFragment) fragment.isBusy = true
                    ft.remove(fragment)
                }
            }
            // With a null current URI, only the removals are committed.
            if (currentUri != null) {
                var adapter: ListAdapter? = null
                var uri: String? = currentUri
                while (adapter == null) {
                    // Cuts at the last tab, or keeps the whole URI when it has none: "p\t7" gives
                    // "p", and "p" stays "p".
                    var idx = uri!!.lastIndexOf('\t')
                    if (idx < 0) idx = uri.length
                    uri = uri.substring(0, idx)
                    if (UriUtils.hasSearch(uri)) adapter = stack.rebuildSearchAdapter(fm, uri)
                    else {
                        val pn = PluginManager.getPluginForUri(uri)
                        if (pn != null)
                            adapter = pn.browse(pn.getItem(uri, stack.id, false), stack.displayAs, stack.sortBy, stack.id, null)
                    }
                    // On failure the next history entry is tried, and a null layer falls back to
                    // the plugin list URI.
                    if (adapter == null) {
                        LogDispatcher.error(null, "Failed to recreate fragment for uri: " + uri)
                        val lyr = stack.mHistoryContainer.pop()
                        uri = lyr?.uri ?: PluginManager.getListUri()
                    }
                }
                val fragment = FileListFragment()
                fragment.bindAdapter(adapter!!, activity)
                // The tag is the key of adapter.toString(), the same form the other actions use
                // for new fragments.
                ft.replace(stack.id, fragment, StackManager.keyForUri(stack, adapter.toString()))
            }
            // All calls above go through this one transaction, so one ft.commit() covers them.
            ft.commit()
        }
    }
}
