/*
 * Deferred action that, when invoked, looks up the stack by the adapter's stackId and clears the
 * fragment registered under the given tag.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import com.uncopt.android.filebrowser.stack.StackManager

internal class ClearFragmentFunction(private val adapter: FileInfoAdapter, private val fragmentTag: String) : () -> Unit {
    fun clearFragment() {
        StackManager.instance.stackById(adapter.stackId).clearFragment(fragmentTag)
    }

    override fun invoke() = clearFragment()
}
