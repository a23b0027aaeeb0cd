/*
 * Adapts an Item to FastSortItem by forwarding every permission, size and time query to the
 * wrapped item, while fixing the time, size and category sort keys at zero.
 */
package com.uncopt.android.filebrowser.sdk

class DefaultItem(val mItem: Item) : FastSortItem {

    /**
     * Evaluated once at construction, so later changes to the item's text do not change this sort
     * key.
     */
    override val sortKeyName: String = mItem.toString()

    override val sortKeyTime: Long
        get() = 0

    override val sortKeySize: Long
        get() = 0

    override val sortKeyCategory: Byte
        get() = 0

    override fun canExecute(): Boolean = mItem.canExecute()

    override fun hashCode(): Int = mItem.hashCode()

    override fun toString(): String = mItem.toString()

    override fun canModify(parent: Any?): Boolean = mItem.canModify(parent)

    override fun canModifyContent(): Boolean = mItem.canModifyContent()

    override fun canBrowse(): Boolean = mItem.canBrowse()

    override fun canOpen(): Boolean = mItem.canOpen()

    override fun getSize(): Long = mItem.getSize()

    override fun getTime(): Long = mItem.getTime()
}
