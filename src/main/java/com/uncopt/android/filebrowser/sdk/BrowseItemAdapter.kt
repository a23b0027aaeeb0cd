/*
 * Represents a single browsing entry. Connect, disconnect, update and sort do nothing, and the
 * real count is fixed at one. Position -1 resolves to the owner's root; any other position
 * resolves to the root item from the owner's info object.
 */
package com.uncopt.android.filebrowser.sdk

internal class BrowseItemAdapter(
        private val owner: SdkPlugin,
        private val depth: Int,
        private val sortOrder: Byte,
        private val showHidden: Byte,
        plugin: Plugin,
        initialItem: Item, displayAs: Byte, sortBy: Byte, consecutiveDisplayLimit: Int
) : ItemAdapter(plugin, initialItem, displayAs, sortBy, consecutiveDisplayLimit) {
    /**
     * Rows whose view type is 0 cannot be clicked or selected.
     */
    override fun isEnabled(position: Int): Boolean = getItemViewType(position) != 0

    override fun connect() { }

    override fun disconnect() { }

    override fun update(map: Map<*, *>?) { }

    override fun getRealCount(): Int {
        return 1
    }

    override fun getRealItem(position: Int): Item {
        return if (position == -1) owner.root else owner.mInfo.getRootItem(owner)
    }

    override fun sort() { }
}
