/*
 * Shows the plugin's mount points as a sorted list of items under a fixed root. The list is filled
 * from MountPoints when the adapter is built and on each refresh, then ordered with
 * SortKeyComparator. connect() starts a HandlerThread and binds a ContentChangeHandler to its
 * looper. update() posts a content-changed message to that handler. disconnect() quits the thread.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.os.Handler
import android.os.HandlerThread
import android.os.Process

import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.plugin.filesystem.mount.MountPoints
import com.uncopt.android.filebrowser.sdk.FastSortItem
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.ItemAdapter
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.pauseUpdt

import java.util.concurrent.atomic.AtomicInteger

class RootAdapter(
    plugin:Plugin,
    val root:Item,
    id:AtomicInteger,
    displayAs:Byte,
    sortBy:Byte,
    stackId:Int)
: ItemAdapter(plugin, root, displayAs, sortBy, stackId ) {

    val itemList: MutableList<FastSortItem> = ArrayList<FastSortItem>(8)

    private var mHandlerThread:HandlerThread? = null
    private var handler:Handler? = null

    init {
        id.incrementAndGet()
        refresh()
    }

    fun refresh() {
        // Clearing first makes a refresh replace the list instead of appending duplicates.
        itemList.clear()
        itemList.addAll(MountPoints.getMountPoints(plugin.id, false))
        sort()
    }

    override fun isSelectable(): Boolean {
        return true
    }

    override fun isEnabled(position: Int): Boolean {
        // Rows whose view type is 0 are reported as disabled.
        return getItemViewType(position) != 0
    }

    override fun getRealCount(): Int {
        return itemList.size
    }

    override fun getRealItem(position: Int): Item {
        // Position -1 stands for the root itself; any other position indexes the sorted mount
        // point list.
        return if(position == -1) root else itemList[position]
    }

    override fun sort() {
        itemList.sortWith(SortKeyComparator())
    }

    override fun disconnect() {

        pauseUpdt(this, false )
        mHandlerThread?.quit()
    }

    override fun connect() {

        pauseUpdt(this, false )

        // halfway between default and background priority
        val priority = ( Process.THREAD_PRIORITY_DEFAULT + Process.THREAD_PRIORITY_BACKGROUND ) / 2
        val runnableName = item.toString()

        // With Android's constants 0 and 10, the priority is (0 + 10) / 2 = 5.
        mHandlerThread = HandlerThread(runnableName, priority )
        mHandlerThread!!.start()

        handler = ContentChangeHandler( this, mHandlerThread!!.looper )
    }

    override fun update(map: Map<*, *>?) {
        // Before connect the handler is null, so the message is skipped.
        handler?.sendEmptyMessage(What.CONTENT_CHANGED.value)
    }

}
