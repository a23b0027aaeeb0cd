/*
 * Lists an archive's child entries for display, using ShellFileLister for the listing. When the
 * passed adapter is an ArchiveEntryInfoAdapter with cached entries, those entries are filtered;
 * otherwise a full listing runs and its entries are cached. If there are children, two section
 * labels are added, then sorting, label checking and index updating follow. The connect, update
 * and disconnect hooks do nothing.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.sdk.Comparators
import com.uncopt.android.filebrowser.sdk.FastSortItem
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.ItemUtil
import com.uncopt.android.filebrowser.sdk.Label
import com.uncopt.android.filebrowser.sdk.Plugin
import java.util.Collections

class ArchiveEntryInfoAdapter(plugin: Plugin, item: Item, displayAs:Byte, sortBy:Byte, stackId:Int, adapter:ListAdapter?): AbstractAdapter(plugin, item, displayAs, sortBy, stackId) {

    /**
     * Entries from the last full listing; a later adapter built with this one as its adapter
     * reuses them instead of listing again.
     */
    var mEntries:List<FastSortItem>?= null

    init {
        val zipUri = item.toString()
        var files:List<FastSortItem>?
        if (adapter is ArchiveEntryInfoAdapter) {
            this.mEntries = adapter.mEntries
            if (this.mEntries == null) {
                val (first, second) = ShellFileLister.instance.listWithEntries(plugin.id, item)
                files = first
                this.mEntries = second
            } else {
                files = ShellFileLister.instance.filterChildEntries(plugin.id, item, mEntries!!)

                // fall back to a full listing when the cached entries give no result
                if (files == null) {
                    val (first, second) = ShellFileLister.instance.listWithEntries(plugin.id, item)
                    files = first
                    this.mEntries = second
                }
            }
        } else {
            val (first, second) = ShellFileLister.instance.listWithEntries(plugin.id, item)
            files = first
            this.mEntries = second
        }

        zipUri.length

        // An empty listing adds no labels and leaves itemList as it was.
        if (files.size > 0) {
            itemList.addAll(files)
            itemList.add(Label(plugin.context.resources?.getString(StringRes.directories)!!, 0.toByte(), plugin.id.incrementAndGet(), zipUri))
            itemList.add(Label(plugin.context.resources?.getString(StringRes.files)!!, 2.toByte(), plugin.id.incrementAndGet(), zipUri))

            // Labels are sorted in among the entries, so checkLabels and updateIndices must run
            // after the sort.
            Collections.sort(itemList, Comparators.instance.getSortComparator(sortBy))
            ItemUtil.instance.checkLabels(itemList)
            updateIndices()
        }
    }

    override fun connect() {}
    override fun update(map: Map<*, *>?) {}
    override fun disconnect() {}
}
