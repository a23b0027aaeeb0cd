/*
 * Wraps one browse request as a no-argument function; each invoke asks the activity to browse path
 * with plugin on stack and returns its adapter, which may be null.
 */
package com.uncopt.android.filebrowser

import android.support.v4.app.Fragment
import android.widget.ListAdapter

import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.Stack

/**
 * Browses [path] with [plugin] on [stack] and returns the resulting adapter, if any.
 */
class AdapterFactory(private val activity: BootstrapActivity,
                     private val path: String,
                     private val stack: Stack,
                     private val plugin: Plugin)
: () -> ListAdapter? {

    fun createAdapter(): ListAdapter? =
            activity.browseInActivity(plugin, null as Fragment?, stack, path, null)

    /**
     * Delegates to createAdapter, so the object works wherever a () -> ListAdapter? is expected.
     */
    override fun invoke(): ListAdapter?
        = createAdapter()

}
