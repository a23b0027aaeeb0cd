/*
 * Rebuilds a stack's list fragment, walking back through history until some URI yields an adapter.
 * Each pass cuts the URI at its last tab, then builds an adapter by rebuilding a search or by
 * asking the URI's plugin. On success a FileListFragment is added under the stack's id and history
 * is popped. On failure it logs, pops the next history entry, or uses the registry's list URI once
 * history is empty. The transaction is committed once, and the URI that worked is returned with
 * its tab part.
 */
package com.uncopt.android.filebrowser.stack

import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.widget.ListAdapter
import com.uncopt.LogDispatcher
import com.uncopt.android.filebrowser.FileListFragment
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.uri.UriUtils

class RecreateFragmentTask(private val stack: Stack, private val transaction: FragmentTransaction, private val fragmentManager: FragmentManager, private val activity: FragmentActivity, private val uri: String) : () -> String {
    override fun invoke(): String {
        var replaceUri: String? = uri
        while (true) { // got to go back in history asking plugins...
            // Example: for "a\tb" the index is 1 and baseUri is "a"; with no tab baseUri is the
            // whole URI.
            val i = replaceUri!!.lastIndexOf('\t')
            // drop the part after the last tab
            val baseUri = if (i < 0) replaceUri else replaceUri.substring(0, i)
            var adapter: ListAdapter? = null
            if (UriUtils.instance.hasSearch(baseUri)) {
                // rebuild a search adapter
                adapter = stack.rebuildSearchAdapter(fragmentManager, baseUri)
            } else {
                val plugin = PluginRegistry.instance.getPluginForUri(baseUri)
                if(plugin != null) {
                    adapter = plugin.browse(plugin.getItem(baseUri, stack.id, false), stack.displayAs, stack.sortBy, stack.id, null)
                }
            }
            if(adapter != null) {
                val cf = FileListFragment()
                cf.bindAdapter(adapter, activity)
                val tag = StackManager.instance.keyForUri(stack, adapter.toString())
                transaction.add(stack.id, cf, tag)
                stack.popHistory()
                break // we got the fragment recreated, jump out
            }
            LogDispatcher.error(null, "Failed to recreate fragment for uri: " + baseUri)
            // pop() may give null here; the ?. below turns that into a null URI, which then falls
            // back to the home URI.
            val entry = stack.mHistoryContainer.pop()
            replaceUri = entry?.uri
            // back home
            if(replaceUri == null) {
                replaceUri = PluginRegistry.instance.listUri
            }
        }
        // Reached only after a fragment was added, so commit() runs once per invoke.
        transaction.commit()
        return replaceUri!!
    }
}
