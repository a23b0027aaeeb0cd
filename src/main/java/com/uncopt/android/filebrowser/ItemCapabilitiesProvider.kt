/*
 * Reports whether an item can be opened and modified, as the two-element array [canOpen,
 * canModify].
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.ItemWrapper

internal class ItemCapabilitiesProvider(private val item: Any): () -> Array<Any> {

    override operator fun invoke(): Array<Any> {
        // Item instances are used directly; any other object is wrapped in ItemWrapper.
        val target = if (item is Item) {
            item
        }
        else {
            ItemWrapper(item)
        }
        val canOpen = target.canOpen()
        // canModify is called with null.
        val canModify = target.canModify(null)
        return arrayOf(canOpen, canModify)
    }

}
