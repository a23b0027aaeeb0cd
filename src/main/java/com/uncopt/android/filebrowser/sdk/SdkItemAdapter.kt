package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.Process
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.TaskScheduler

class SdkItemAdapter(plugin: SdkPlugin, item: Item, displayAs: Byte, sortBy: Byte, stackId: Int, val mInfo: SdkPluginInfo) : ItemAdapter(plugin, item, displayAs, sortBy, stackId), ItemListener
{
    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null

    val CONTENT_CHANGED: Int = 40000

    // init() returns null when the folder path does not exist, so the !! makes construction throw
    // in that case.
    val itemList: MutableList<FastSortItem> = init()!!
    // Runs after itemList is assigned, because property initializers and init blocks run in order
    // and updateIndices reads the list.
    init
    {
        updateIndices()
    }
    internal fun init(): ArrayList<FastSortItem>?
    {
        val itemPath: String = item.toString()
        val sdkPlugin = this.plugin as SdkPlugin

        if (!mInfo.exists(sdkPlugin, itemPath))
            return null

        // A null result from listFiles leaves the list empty, so no labels are added.
        val list = ArrayList<FastSortItem>(20)
        val newItems = mInfo.listFiles(sdkPlugin, itemPath)
        if (newItems != null)
        {
            for (newItem in newItems)
                list.add(newItem)
        }
        if (list.size > 0)
        {
            val application = sdkPlugin.getApplication()
            // The two labels take bytes 0 and 2 and a fresh id each from the plugin's shared
            // counter; after sorting, ItemUtil.checkLabels is run over the combined list.
            val labelDirs = Label(getStr(application, Strings.DIRECTORIES), 0.toByte(), sdkPlugin.id.incrementAndGet(), itemPath)
            val labelFiles = Label(getStr(application, Strings.FILES), 2.toByte(), sdkPlugin.id.incrementAndGet(), itemPath)
            list.add(labelDirs)
            list.add(labelFiles)
            list.sortWith(Comparators.getSortComparator(this.sortBy))
            ItemUtil.checkLabels(list)
        }
        return list
    }

    public override fun getRealItem(position: Int): Item {
        // Position -1 maps to the folder item itself rather than a row.
        return if (position == -1) item else itemList[position]
    }

    override fun getRealCount(): Int {
        return itemList.size
    }

    override fun isEnabled(position: Int): Boolean {
        // Rows whose view type is 0 are not clickable.
        return getItemViewType(position) != 0
    }

    override fun canSearch(): Boolean = mInfo.canSearch(this.toString())

    override fun isSelectable(): Boolean = true

    override fun sort()
    {
        itemList.sortWith(Comparators.getSortComparator(this.sortBy))
    }

    override fun disconnect()
    {
        // Stops receiving change callbacks before the worker thread is shut down.
        mInfo.listeners.remove(this)
        if (handlerThread != null)
        {
            handlerThread!!.quit()
        }
    }

    override fun connect()
    {
        // Halfway between the default and the background thread priority
        val priority = (Process.THREAD_PRIORITY_DEFAULT + Process.THREAD_PRIORITY_BACKGROUND) / 2
        handlerThread = HandlerThread(item.toString(), priority)
        handlerThread!!.start()
        val looper = handlerThread!!.looper
        handler = object : Handler(looper)
        {
            override fun handleMessage(msg: Message)
            {
                if (msg?.what == CONTENT_CHANGED)
                {
                    // Drops any queued duplicates, so a burst of change notifications triggers a
                    // single reload.
                    removeMessages(CONTENT_CHANGED)
                    // Passes false because the scheduled task already runs off the handler thread.
                    TaskScheduler.schedule(TaskExecutors.EXECUTOR, { updateContent(false) })
                }
            }
        }
        mInfo.listeners.add(this)
    }

    override fun update(map: Map<*, *>?)
    {
        // Before connect() the handler is null, so change notifications are ignored.
        handler?.sendEmptyMessage(CONTENT_CHANGED)
    }

    fun updateContent(onAnotherThread: Boolean)
    {
        if (onAnotherThread)
        {
            // init() lists the folder on the executor, and only the list swap goes to the UI
            // thread.
            TaskScheduler.schedule(TaskExecutors.EXECUTOR, { doUpdate(init()) })
        }
        else
        {
            doUpdate(init())
        }
    }

    internal fun doUpdate(outputList: List<FastSortItem>?)
    {
        val application = plug().getApplication()
        val activity = getActivity(application)
        // The swap happens on the UI thread so the list and its indices change together before
        // observers are notified; a null list keeps the current contents.
        activity?.runOnUiThread(Runnable {
            if (outputList != null)
            {
                itemList.clear()
                itemList.addAll(outputList)
                updateIndices()
                observable.notifyChanged()
            }
        })
    }

    override fun getThumbnailDrawable(context: Context?, key: String, pos: Int): Drawable?
    {
        // Returns null when the plugin is not an SdkPlugin or the row is not a FastSortItem.
        val sdkPlugin = plug() as? SdkPlugin ?: return null
        val item = getItem(pos) as? FastSortItem ?: return null
        return mInfo.getThumbnail(sdkPlugin, item)
    }

    override fun updateIndices() {
        super.updateIndices()
        // Index 0 is put at the front of the label indices computed by the superclass.
        labelIndices.add(0, 0)
    }
}
