/*
 * Extension helpers find a selection view's list adapter view and read its checked positions. Both
 * collectors walk the list the same way. They clamp the adapter count at zero, visit positions 0
 * through count - 1, and keep what sits at each checked position: the item itself in one case, its
 * string form in the other. With no list view, each returns an empty set.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.widget.ListAdapterView

public fun SelectionView.findAdapterView(): CommonListAdapterView? {
    // Searches under getView() for the adapter_view id through the StackManager singleton. A null
    // result stays null through the nullable cast.
    return StackManager.instance.findChildById(getView(), ViewIds.adapter_view) as CommonListAdapterView?
}

/**
 * Collects every non-null item at a checked position. Equal items collapse into one entry.
 */
public fun SelectionView.getSelectedItems(): Set<Any?> {
    val adapterView = getListAdapterView()
    val selectedItems: MutableSet<Any?>

    if (adapterView == null) {
        selectedItems = HashSet(0)
    } else {
        val adapter = (adapterView as ListAdapterView).adapter
        // Clamping makes a negative count act like an empty adapter. With 3 items, last is 2 and
        // the loop visits 0, 1 and 2. With 0 items, last is -1 and the loop is skipped.
        val count = kotlin.comparisons.maxOf(0, adapter.getCount())
        val last = count - 1
        selectedItems = HashSet(count)
        if (!(last < 0)) {
            var position = 0
            while (true) {
                val item = adapter.getItem(position)
                // Null items are left out even at checked positions.
                if (item != null) {
                    if (adapterView.isItemChecked(position)) {
                        selectedItems.add(item)
                    }
                }

                if (position == last) {
                    break
                }
                position++
            }
        }
    }

    return selectedItems
}

/**
 * Walks positions like getSelectedItems but stores each checked item's toString() instead of
 * the item.
 */
public fun SelectionView.getSelectedItemStrings(): Set<String> {
    val adapterView = getListAdapterView()
    val selectedItemStrings: MutableSet<String>
    if (adapterView == null) {
        selectedItemStrings = HashSet(0)
    } else {
        val adapter = (adapterView as ListAdapterView).adapter
        val count = kotlin.comparisons.maxOf(0, adapter.getCount())
        val last = count - 1
        selectedItemStrings = HashSet(count)
        if (!(last < 0)) {
            var position = 0
            while (true) {
                if (adapterView.isItemChecked(position)) {
                    // There is no null check here, unlike getSelectedItems. Items whose strings
                    // are equal collapse into one entry.
                    selectedItemStrings.add(adapter.getItem(position).toString())
                }

                if (position == last) {
                    break
                }
                position++
            }
        }
    }

    return selectedItemStrings
}
