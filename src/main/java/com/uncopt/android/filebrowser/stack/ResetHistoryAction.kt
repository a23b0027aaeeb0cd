/*
 * Clears the whole history and removes each entry's fragment, then points the stack at the given
 * adapter, or at the plugin list URI when the adapter is null. All changes go through one
 * transaction, committed with state loss allowed.
 */
package com.uncopt.android.filebrowser.stack

import android.support.v4.app.FragmentActivity
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.FileListFragment
import com.uncopt.android.filebrowser.PluginManager

class ResetHistoryAction(private val stack: Stack, private val adapter: ListAdapter?) : Function1<FragmentActivity, Unit> {
    override fun invoke(activity: FragmentActivity) {
        resetTo(activity)
    }

    fun resetTo(activity: FragmentActivity) {
        val fm = activity.supportFragmentManager!!
        val ft = fm.beginTransaction()!!
        val its = stack.mHistoryContainer.iterator()
        while (its.hasNext()) {
            its.next()
            val uri = its.currentUri()
            // The tab-and-digits suffix is stripped so the key matches the fragment's tag, e.g.
            // "p\t3" gives "p".
            val fragmentUri = uri.replaceFirst("\\t[0-9]*$".toRegex(), "")
            var fragment = stack.findFragmentByTag(fm, StackManager.keyForUri(stack, fragmentUri))
            if (fragment != null) {
                if (fragment is FileListFragment) fragment.isBusy = true
                ft.remove(fragment)
            }
            // Each entry is removed whether or not a fragment was found, so the history ends
            // empty.
            its.remove()
        }
        stack.uri = adapter?.toString() ?: PluginManager.getListUri()
        // With a null adapter no fragment is added, and only the removals are committed.
        if (adapter != null) {
            var fragment = FileListFragment()
            (fragment as FileListFragment).bindAdapter(adapter, activity)
            ft.replace(stack.id, fragment, StackManager.keyForUri(stack, stack.uri))
        }
        ft.commitAllowingStateLoss()
    }
}
