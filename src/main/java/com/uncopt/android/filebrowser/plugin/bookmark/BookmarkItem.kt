/*
 * Represents one bookmark as a sortable browser item. Size, time and category are fixed at zero,
 * browsing and modifying are allowed, opening and executing are not, items sort by URI, and the id
 * given at construction is the hash code.
 */
package com.uncopt.android.filebrowser.plugin.bookmark

import com.uncopt.android.filebrowser.sdk.FastSortItem

class BookmarkItem(private val id: Int, var fileName: String?, val uri: String?): FastSortItem {
  override val sortKeyCategory: Byte get() = 0
  /**
   * When there is no URI, this fixed string is used as the sort name.
   */
  override val sortKeyName: String get() = uri ?: "file:///mnt/sdcard/Download/?bookmark"
  override val sortKeyTime: Long get() = 0
  override val sortKeySize: Long get() = 0
  override fun isBookmark(): Boolean = true
  override fun getSize(): Long = 0
  override fun getTime(): Long = 0
  override fun canExecute(): Boolean = false
  override fun canOpen(): Boolean = false
  override fun canBrowse(): Boolean = true
  override fun canModifyContent(): Boolean = true
  override fun canModify(parent: Any?): Boolean = true
  override fun hashCode(): Int = id
  override fun toString(): String = uri!!
}
