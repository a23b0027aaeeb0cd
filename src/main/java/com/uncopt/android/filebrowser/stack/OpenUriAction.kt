/*
 * Opens the adapter's URI on a stack, using the adapter's toString as both the URI and the
 * fragment tag key. The current fragment is detached and its URI and scroll position are pushed to
 * history. Then a new FileListFragment bound to the adapter is added and the transaction is
 * committed.
 */
package com.uncopt.android.filebrowser.stack

import android.support.v4.app.FragmentActivity
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.FileListFragment
import com.uncopt.android.filebrowser.sdk.displayAsByte
import com.uncopt.android.filebrowser.sdk.sortByByte

/** Handles add of new fragment with given adapter for new Uri. */
internal class OpenUriAction(
    private val stack: Stack,
    private val adapter: ListAdapter
) :
    (FragmentActivity) -> Unit {
    override fun invoke(activity: FragmentActivity) {
        val uri = adapter.toString()
        val fromUri = stack.getCurrentFragmentUri(activity)
        val fragmentManager = activity.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        if (fromUri != null) {
            val fragment =
                stack.findFragmentByTag(fragmentManager, StackManager.keyForUri(stack, fromUri))
            if (fragment != null) {
                // Reopening the same URI reattaches the old fragment and marks it busy instead of
                // detaching it; a new fragment is still added.
                if (fromUri == uri) {
                    (fragment as? FileListFragment)?.busy = true
                    transaction.attach(fragment)
                } else {
                    transaction.detach(fragment)
                }
            }
            // Position is 0 when no fragment was found under the tag.
            stack.pushHistory(uri = fromUri, position = (fragment as? FileListFragment)?.topPosition ?: 0)
        }
        stack.uri = uri
        stack.displayAs = adapter.displayAsByte()
        stack.sortBy = adapter.sortByByte()
        val newFragment = FileListFragment()
        newFragment.bindAdapter(
            adapter,
            activity
        )
        transaction.add(stack.id, newFragment, StackManager.keyForUri(stack, uri))
        transaction.commit()
    }
}
