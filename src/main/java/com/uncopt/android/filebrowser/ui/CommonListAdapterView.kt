package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.ItemAdapter
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.Stack

class CommonListAdapterView {
    // Empty placeholder adapter: no items, nothing enabled
    private class DummyAdapter(plugin: Plugin) : ItemAdapter(plugin, DummyItem(), 0, 0, Stack.MAIN.id) {
        /**
         * Zero items, so there is no position a caller could validly pass to getRealItem.
         */
        override fun getRealCount(): Int {
            return 0
        }
        override fun getRealItem(position: Int): Any? {
            return null
        }
        override fun connect() {
        }
        override fun disconnect() {
        }
        override fun sort() {
        }
        override fun update(map: Map<*, *>?) {
        }
        /**
         * Every row is disabled, whatever the position.
         */
        override fun isEnabled(position: Int): Boolean {
            return false
        }
        /**
         * Fixed text shaped like a file URI; no real location backs this adapter.
         */
        override fun toString(): String {
            return "file:///dummy"
        }
    }
    /**
     * Zero size and every capability denied, so nothing can be opened, browsed or changed.
     */
    private class DummyItem : Item{
        override fun getSize(): Long {
            return 0
        }
        override fun canOpen(): Boolean {
            return false
        }
        override fun canExecute(): Boolean {
            return false
        }
        override fun canBrowse(): Boolean {
            return false
        }
        override fun canModify(parent: Any?): Boolean {
            return false
        }
        override fun canModifyContent(): Boolean {
            return false
        }
        override fun getTime(): Long {
            return -1
        }
    }

}
