/*
 * Removes the history entries and fragments whose URI scheme matches one of the given schemes, and
 * rebuilds the visible fragment if its scheme matches too. All removals and the replacement share
 * one FragmentTransaction that is started lazily and committed once, at the end. For an affected
 * visible fragment, history entries are popped until one yields a fragment. A search URI gets a
 * rebuilt search adapter, and any other URI either reuses a live fragment or is browsed again
 * through its plugin.
 */
package com.uncopt.android.filebrowser.stack

import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentTransaction
import com.uncopt.LogDispatcher
import com.uncopt.android.filebrowser.FileListFragment
import com.uncopt.android.filebrowser.PluginManager
import com.uncopt.android.uri.UriUtils

class DetachSchemeAction(private val stack: Stack, private val schemes: List<String>) : Function1<FragmentActivity, Unit> {

    override fun invoke(activity: FragmentActivity) {
        detachSchemes(activity)
    }

    /**
     * Remove history entries with given schemes and reattach the parent fragment if it effects.
     * @param activity necessary to recreate fragments.
     */
    fun detachSchemes(activity: FragmentActivity) {
        // Schemes are compared in short form, so the given schemes and each URI both pass through
        // stack.shortScheme before the lookup.
        val shortSchemes = HashSet<String>(schemes.size)
        for (scheme in schemes) shortSchemes.add(stack.shortScheme(scheme))
        val fm = activity.supportFragmentManager!!
        var ft: FragmentTransaction? = null
        val its = stack.mHistoryContainer.iterator()
        while (its.hasNext()) {
            its.next()
            val uri = its.currentUri()
            if (shortSchemes.contains(stack.shortScheme(uri))) {
                its.remove()
                // History URIs may end in a tab followed by digits, and the regex strips that
                // suffix, e.g. "p\t12" becomes "p", so the key matches the fragment's tag.
                val key = StackManager.keyForUri(stack, uri.replaceFirst("\\t[0-9]*$".toRegex(), ""))
                val fragment = stack.findFragmentByTag(fm, key)
                if (fragment != null) {
                    // A busy FileListFragment counts as broken in the loop below, so it is never
                    // reattached.
                    if (fragment is FileListFragment) fragment.isBusy = true
                    // The transaction starts only at the first fragment found, so ft stays null
                    // when nothing matched.
                    if (ft == null) ft = fm.beginTransaction()!!
                    if (ft != null) ft!!.remove(fragment)
                }
            }
        }
        stack.removeDuplicatesInHistory()

        val currentUri = stack.getCurrentFragmentUri(activity)
        if (currentUri != null && shortSchemes.contains(stack.shortScheme(currentUri))) {
            val key = StackManager.keyForUri(stack, currentUri)
            val fragment = stack.findFragmentByTag(fm, key)
            if (fragment != null) if (fragment is FileListFragment) fragment.isBusy = true
            if (ft == null) ft = fm.beginTransaction()!!
            var success = false
            // Each failed entry is logged and the next one is popped, until some entry yields a
            // fragment.
            while (!success) {
                val layer = stack.mHistoryContainer.pop()
                // A null layer falls back to the plugin list URI. Everything after the last tab is
                // cut, e.g. "p\t5" gives "p".
                var newUri = layer?.uri ?: PluginManager.getListUri()
                var idx = newUri.lastIndexOf('\t')
                if (idx >= 0) {
                    newUri = newUri.substring(0, idx)
                }
                stack.uri = newUri
                if (UriUtils.hasSearch(stack.uri)) {
                    val adapter = stack.rebuildSearchAdapter(fm, stack.uri)
                    if (adapter != null) {
                        val fragment = FileListFragment()
                        fragment.bindAdapter(adapter, activity)
                        // The new fragment is tagged with the key of adapter.toString(), not of
                        // stack.uri.
                        if (ft != null) ft!!.replace(stack.id, fragment, StackManager.keyForUri(stack, adapter.toString()))
                        success = true
                    }
                } else {
                    val existing = stack.findFragmentByTag(fm, StackManager.keyForUri(stack, stack.uri))
                    var broken = true
                    // A found fragment counts as broken unless isRemoving() is false and it is not a busy
                    // FileListFragment.
                    if (existing != null && !existing.isRemoving()) {
                        broken = (existing as? FileListFragment)?.isBusy ?: false
                    }

                    if (broken) {
                        val pn = PluginManager.getPluginForUri(stack.uri)
                        if (pn != null) {
                            // The plugin browses the item for stack.uri with the stack's display
                            // and sort settings. If the plugin or the adapter is null, success
                            // stays false and the loop pops again.
                            val adapter = pn.browse(pn.getItem(stack.uri, stack.id, false), stack.displayAs, stack.sortBy, stack.id, null)
                            if (adapter != null) {
                                val fragment = FileListFragment()
                                fragment.bindAdapter(adapter, activity)
                                if (ft != null) ft!!.replace(stack.id, fragment, StackManager.keyForUri(stack, adapter.toString()))
                                success = true
                            }
                        }
                    } else {
                        // fragment may be null here, and then only ft.attach is called.
                        if (fragment != null) ft?.remove(fragment)
                        // In this branch existing is non-null and not being removed, so it is
                        // attached in place of the removed fragment.
                        ft?.attach(existing)
                        success = true
                    }
                }
                if (!success) {
                    LogDispatcher.error(null, "Failed to re-attach or create fragment for uri: " + stack.uri)
                }
            }
        }
        // The commit happens only when a removal or a replacement was queued.
        if (ft != null) ft!!.commit()
    }
}
