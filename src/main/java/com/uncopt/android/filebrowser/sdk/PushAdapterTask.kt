/*
 * Defers building the list adapter for one item until the task runs, and exposes that item's
 * string form as its uri.
 */
package com.uncopt.android.filebrowser.sdk

import android.widget.ListAdapter

internal class PushAdapterTask(
        private val owner: SdkPlugin,
        private val parentPlugin: SdkPlugin,
        override val stackId: Int,
        private val showHidden: Byte,
        private val sortOrder: Byte,
        private val item: Item
) : PushTaskObject {

    override val uri: String
        get() = item.toString()

    override fun run(): ListAdapter {
        // Passes the sort order and hidden flag in swapped order relative to the constructor, plus
        // the stack id and the owner's info object.
        return SdkItemAdapter(parentPlugin, item, sortOrder, showHidden, stackId, owner.mInfo)
    }

    override fun success() { }
}
