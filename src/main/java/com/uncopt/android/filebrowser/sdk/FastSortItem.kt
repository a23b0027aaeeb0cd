package com.uncopt.android.filebrowser.sdk

/**
 * An item that carries the keys the comparators sort by.
 */
interface FastSortItem : Item {
  val sortKeyName: String

  val sortKeyTime: Long

  val sortKeySize: Long

  val sortKeyCategory: Byte
}
