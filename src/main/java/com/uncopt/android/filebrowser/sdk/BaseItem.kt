package com.uncopt.android.filebrowser.sdk

import android.graphics.Bitmap

/**
 * An item an SDK plugin builds with [ItemBuilder]. The properties are fixed when it is built.
 */
abstract class BaseItem(
  val uri: String,
  val id: Int,
  override val drawableRes: Int,
  override val bitmap: Bitmap?,
  override val bitmapId: Int,
  val browsable: Boolean?,
  val executable: Boolean,
  val modifiableContent: Boolean,
  val writable: Boolean,
  val readable: Boolean,
  private val itemTime: Long,
  private val itemSize: Long,
  val hidden: Boolean
) : DrawableItem {

  // Without an explicit browsable flag, folders are browsable.
  override fun canBrowse(): Boolean = browsable ?: (fileType(uri) == folderType())

  override fun canOpen(): Boolean = readable

  override fun canExecute(): Boolean = executable

  override fun canModify(parent: Any?): Boolean = writable

  override fun canModifyContent(): Boolean = modifiableContent

  override fun getTime(): Long = itemTime

  override fun getSize(): Long = itemSize

  override val isHidden: Boolean
    get() = hidden

  override val sortKeyName: String
    get() = fileNameOf(uri) ?: uri

  override val sortKeyTime: Long
    get() = itemTime

  override val sortKeySize: Long
    get() = itemSize

  // Folders sort under the directories label (0) and files under the files label (2).
  override val sortKeyCategory: Byte
    get() = (if (fileType(uri) == folderType()) 1 else 3).toByte()

  override fun hashCode(): Int = id

  override fun toString(): String = uri
}
