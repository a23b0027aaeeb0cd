package com.uncopt.android.filebrowser.sdk

import android.widget.ListAdapter

/**
 * The adapter of a search result list. Results are added to [items] as they are found, below the
 * [SearchItem] that stands for the searched folder.
 */
class SearchItemAdapter(
  plugin: Plugin,
  val adapter: ListAdapter?,
  item: SearchItem,
  stackId: Int,
  displayAs: Byte,
  sortBy: Byte
) : ItemAdapter(plugin, item, displayAs, sortBy, stackId) {

  val items = SearchResults()

  /**
   * The found items. Result lists of any element type can be added; they must hold FastSortItems.
   */
  class SearchResults : ArrayList<FastSortItem>() {
    @Suppress("UNCHECKED_CAST")
    @JvmName("addAllResults")
    fun addAll(results: List<*>): Boolean = super.addAll(results as Collection<FastSortItem>)
  }

  fun clearAndNotify() {
    items.clear()
    changed()
  }

  override fun connect() {
  }

  override fun disconnect() {
  }

  override fun update(map: Map<*, *>?) {
  }

  override fun getRealCount(): Int = items.size

  // Position -1 stands for the searched folder.
  override fun getRealItem(position: Int): Any? = if (position == -1) item else items[position]

  public override fun sort() {
    items.sortWith(Comparators.getSortComparator(sortBy))
  }

  override fun isEnabled(position: Int): Boolean = getItemViewType(position) != 0
}
