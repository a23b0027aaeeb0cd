package com.uncopt.android.filebrowser.plugin.filesystem

import com.uncopt.android.filebrowser.sdk.Comparators
import com.uncopt.android.filebrowser.sdk.FastSortItem
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.ItemAdapter
import com.uncopt.android.filebrowser.sdk.Plugin

/**
 * Base of the folder and archive adapters: the listed items and labels are kept in itemList,
 * sorted by sortBy.
 */
abstract class AbstractAdapter(plugin: Plugin, item: Item, displayAs: Byte, sortBy: Byte, stackId: Int) :
    ItemAdapter(plugin, item, displayAs, sortBy, stackId) {

    val itemList: MutableList<FastSortItem> = ArrayList(20)

    override fun getRealCount(): Int = itemList.size

    // Position -1 stands for the listed item itself.
    override fun getRealItem(position: Int): Item = if (position == -1) item else itemList[position]

    // Rows of view type 0 (labels) are never enabled.
    override fun isEnabled(position: Int): Boolean = getItemViewType(position) != 0

    override fun isSelectable(): Boolean = true

    override fun sort() {
        itemList.sortWith(Comparators.getSortComparator(sortBy))
    }
}

// The plugin's context and refresh delay as properties, as the adapters and handlers read them.
internal val Plugin.context get() = getContext()

internal val Plugin.messageDelay get() = getMessageDelay()
