/*
 * Hosts the file browser's list or grid of items. It ties keyboard focus to the shared
 * FocusContainer, and it refreshes SelectionRegistry after every check-state change. For grid
 * displays it also drives thumbnail fetching: the stopped and paused flags and the pending
 * mThumbRequest decide whether loadThumbnails runs. loadThumbnails records the visible cells in
 * thumbRequests, then starts a task with ThumbnailLoadAction and ThumbnailApplyAction. The
 * companion object exposes thumbRequests, the density and recycleDrawable to code in the same
 * module, and DummyAdapter with DummyPlugin gives the view an empty starting adapter.
 */
package com.uncopt.android.filebrowser.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.preference.PreferenceScreen
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.Dimen
import com.uncopt.android.filebrowser.Drawables
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.PickActivity
import com.uncopt.android.filebrowser.PluginManager
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.ItemAdapter
import com.uncopt.android.filebrowser.sdk.ItemWrapper
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.getFullWidthCellPositions
import com.uncopt.android.filebrowser.sdk.reflect
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.state.SelectionRegistry
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.createTask
import com.uncopt.android.uri.UriUtils
import com.uncopt.android.widget.ListAdapterView
import java.io.File
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

class CommonListAdapterView(context: Context?, attrs: AttributeSet?) : ListAdapterView(context, attrs), Focusable
{
    // Set by cancelThumbRequest and cleared by restartThumbFetch; while it is true, loadThumbnails
    // collects nothing and starts no task.
    private var mThumbFetchStopped = false
    // Set by markThumbFetchPaused and cleared by loadThumbnails once a plugin context is found;
    // while it is true, restartThumbFetch does not load.
    private var mThumbFetchPaused = false
    // Runnable returned by createTask. Non-null means a fetch was started and not yet
    // run-and-dropped by cancel or pause, so restartThumbFetch skips loading.
    private var mThumbRequest: Runnable? = null
    // Keys have the form "itemUri:thumbnailId" and map to (null, position). The map is cleared and
    // refilled by each loadThumbnails, and it sits in a synchronized wrapper.
    private val thumbRequests: MutableMap<String, Pair<Any?, Int>> = Collections.synchronizedMap(HashMap(20))
    override var glowBottom: ImageView = ImageView(context)
    override var glowTop: ImageView = ImageView(context)
    override var scrollBar: ImageView = ImageView(context)
    // The !! throws during construction if context is null.
    override val rowHeight: Int = context?.resources!!.getDimensionPixelSize(Dimen.scale3)
    private val mDensity: Float = context?.resources?.displayMetrics!!.density

    init
    {
        glowBottom.scaleType = ImageView.ScaleType.FIT_XY
        glowBottom.setImageResource(Drawables.glow_bottom)
        glowTop.scaleType = ImageView.ScaleType.FIT_XY
        glowTop.setImageResource(Drawables.glow_top)
        scrollBar.scaleType = ImageView.ScaleType.FIT_XY
        scrollBar.setImageResource(Drawables.scrollbar_handle_holo)
        // Inside an Activity the view starts with an empty DummyAdapter backed by a DummyPlugin on
        // that Activity; any other context leaves the adapter to the base class.
        if (context is Activity)
        {
            adapter = DummyAdapter(DummyPlugin(context))
        }
    }

    // Focus is shown only when FocusContainer has changed, its category is ADAPTER_VIEW and its
    // stack matches this view's stack; every other case hides focus. A focus of -1 means no item
    // is focused yet, so the first one is focused.
    override fun focusChanged()
    {
        if (FocusContainer.isChanged)
        {
            if (FocusContainer.category == FocusContainerCategory.ADAPTER_VIEW)
            {
                val stack:Int = getStackId(this)
                if (stack == FocusContainer.stack)
                {
                    if (focus == -1)
                    {
                        focusFirst()
                    }
                    else
                    {
                        showFocus(focus)
                    }
                }
                else
                {
                    hideFocus()
                }
            }
            else
            {
                hideFocus()
            }
        }
        else
        {
            hideFocus()
        }
    }

    // Returns whether the move was handled. FOCUS_FORWARD always returns true. FOCUS_UP without a
    // modifier returns true whenever the list is scrolled (scroll > 0 is read before moving), even
    // if focus stays put. Other directions return true only when focus changed, and unknown
    // directions return false.
    override fun setFocus(direction:Int, modifier:Boolean):Boolean
    {
        var rc:Boolean = false
        when (direction)
        {
            View.FOCUS_FORWARD -> {focusFirst(); rc = true}
            View.FOCUS_UP -> {if (modifier) {val oldFocus:Int = focus; pageUp(); if (focus != oldFocus) {rc = true}} else {rc = scroll > 0 ; moveFocusUp()}}
            View.FOCUS_DOWN -> {val oldFocus:Int = focus; if (modifier) {pageDown()} else {moveFocusDown()}; if (focus != oldFocus) {rc = true}}
            View.FOCUS_LEFT -> {val oldFocus:Int = focus; moveFocusLeft(); if (focus != oldFocus) {rc = true}}
            View.FOCUS_RIGHT -> {val oldFocus:Int = focus; moveFocusRight(); if (focus != oldFocus) {rc = true}}
        }
        return rc
    }

    override fun performClickOnFocus():Boolean
    {
        val focusedChild:View? = focusedView()
        return if (focusedChild != null) focusedChild.performClick() else false
    }

    override fun performLongClickOnFocus():Boolean
    {
        val focusedChild:View? = focusedView()
        return if (focusedChild != null) focusedChild.performLongClick() else false
    }

    // Acts as a menu press by clicking a nested control inside the focused cell. The focused cell
    // itself is skipped because its parent is this view. Returns false when nothing is focused or
    // no enabled nested touchable exists.
    override fun performMenuOnFocus():Boolean
    {
        var rc:Boolean = false
        val focusedChild:View? = focusedView()
        if (focusedChild != null)
        {
            val children:ArrayList<View>? = focusedChild.touchables
            if (children != null)
            {
                // only the first enabled touchable that is not a direct child is clicked
                for (child in children)
                {
                    if ((child.parent != this) && child.isEnabled)
                    {
                        rc = child.performClick()
                        break
                    }
                }
            }
        }
        return rc
    }

    // Only the Int entries of the adapter's list are kept; any other elements are dropped.
    override fun getFullWidthCellPositions(adapter:ListAdapter):List<Int> = adapter.getFullWidthCellPositions().filterIsInstance<Int>()

    // A null view falls back to the MAIN stack id.
    protected fun getStackId(view:View?):Int
    {
        return if (view == null) Stack.MAIN.id else StackManager.stackForView(view).id
    }

    override fun isGridDisplay(adapter:ListAdapter):Boolean
    {
        // ItemAdapter exposes displayAs directly; any other adapter is asked through reflect for
        // "getDisplayAs", with DISPLAY_AS_LIST passed as the fallback argument. The as Byte cast
        // throws if the result is not a Byte. Both plain and search grids count as grid display.
        val displayAs:Byte = (if (adapter is ItemAdapter) adapter.displayAs else reflect("getDisplayAs", adapter, Plugin.DISPLAY_AS_LIST) as Byte)
        return ((displayAs == Plugin.DISPLAY_AS_GRID) or (displayAs == Plugin.DISPLAY_AS_SEARCH_GRID))
    }

    // Only bitmaps behind a BitmapDrawable are recycled; other drawables and null are ignored.
    private fun recycleDrawable(drawable:Drawable?)
    {
        if ((drawable is BitmapDrawable))
        {
            drawable.bitmap?.recycle()
        }
    }

    private fun log(msg:String)
    {
    }

    override fun setItemChecked(position:Int, value:Boolean)
    {
        // In a PickActivity, check-change notification is switched off first; this goes through
        // the override below, and with notify false it does not touch the registry.
        if (context is PickActivity)
        {
            setCheckedNotify(false)
        }

        super.setItemChecked(position, value)

        SelectionRegistry.updateVisibleViews()
    }

    override fun setItemsChecked(positions:Collection<Int>, value:Boolean)
    {
        super.setItemsChecked(positions, value)
        SelectionRegistry.updateVisibleViews()
    }

    override fun uncheckAll(notify:Boolean)
    {
        super.uncheckAll(notify)
        SelectionRegistry.updateVisibleViews()
    }

    // Rebuilds selection from exclusion, checking only selectable positions. For example, if
    // position 3 has id 42 and is excluded, selections.deselect(3) runs and the view tagged 42 is
    // deactivated and unchecked. The listener and the registry are notified once after the loop.
    override fun updateAllCheckedStates()
    {
        val adapter:ListAdapter = adapter
        for (i in 0..<adapter.count)
        {
            if (isItemSelectable(i))
            {
                val id:Long = adapter.getItemId(i)
                val checked:Boolean = !isItemExcluded(i)
                if (checked)
                {
                    selections.select(i, id)
                }
                else
                {
                    selections.deselect(i)
                }
                // Views are found by tag equal to the item id, so a cell is only updated if its
                // tag was set to that same Long id.
                findViewWithTag<View?>(id)?.isActivated = checked
                (findViewWithTag<View?>(id) as? Checkable)?.isChecked = checked
            }
        }
        if (onCheckedStatesListener != null)
        {
            onCheckedStatesListener!!.onCheckedStatesChanged(this)
        }

        SelectionRegistry.updateVisibleViews()
    }

    override fun setCheckedNotify(notify:Boolean)
    {
        super.setCheckedNotify(notify)

        if (notify)
        {
            SelectionRegistry.updateVisibleViews()
        }
    }

    // In a PickActivity, an item whose uri fails pickValid for the activity's mimetype is never
    // selectable. Otherwise the uri must carry no label, the adapter must enable the position and
    // the item must not be executable. Objects that are not an Item are wrapped in ItemWrapper so
    // canExecute can be asked.
    override fun isItemSelectable(position:Int):Boolean
    {
        val adapter:ListAdapter = adapter
        val item:Any? = adapter.getItem(position)
        val uri:String = item.toString()
        val context = context
        return if ((context is PickActivity) && !FileBrowserInstance.pickValid(context.mMimetype, uri))
        {
            false
        }
        else
        {
            val fsItem:Item = (if ((item is Item)) item else ItemWrapper(item!!))
            (!UriUtils.hasLabel(uri) && adapter.isEnabled(position) && !fsItem.canExecute())
        }
    }

    // These four lifecycle hooks delegate to the private helpers below, and each helper does
    // nothing unless the adapter shows a grid; resume goes straight to loadThumbnails.
    override fun stopThumbFetch()
    {
        cancelThumbRequest()
    }

    override fun startThumbFetch()
    {
        restartThumbFetch()
    }

    override fun pauseThumbFetch()
    {
        markThumbFetchPaused()
    }

    override fun resumeThumbFetch()
    {
        loadThumbnails()
    }

    // Marks fetching stopped, then runs the pending request once and drops it, so a later restart
    // may start a new one.
    private fun cancelThumbRequest()
    {
        if (isGridDisplay(adapter))
        {
            mThumbFetchStopped = true
            mThumbRequest?.run()
            mThumbRequest = null
        }
    }

    // Clears the stop flag but loads only if not paused and no request is pending. For example,
    // pause followed by start loads nothing until resumeThumbFetch.
    private fun restartThumbFetch()
    {
        if (isGridDisplay(adapter))
        {
            mThumbFetchStopped = false
            if (!mThumbFetchPaused && (mThumbRequest == null))
            {
                loadThumbnails()
            }
        }
    }

    // When already stopped, cancelThumbRequest has already run and dropped the request, so only
    // the paused flag changes.
    private fun markThumbFetchPaused()
    {
        if (isGridDisplay(adapter))
        {
            mThumbFetchPaused = true
            if (!mThumbFetchStopped)
            {
                mThumbRequest?.run()
                mThumbRequest = null
            }
        }
    }

    // The adapter's toString value is used as the uri to find the plugin; with no plugin context
    // or a non-grid display nothing happens. The paused flag is cleared even when fetching is
    // stopped. Unlike restartThumbFetch, this does not check for a pending request, so it replaces
    // mThumbRequest.
    private fun loadThumbnails()
    {
        val uri:String = adapter.toString()

        val plugin: Plugin? = PluginManager.getPluginForUri(uri)
        val pluginContext = plugin?.getContext()
        if ((pluginContext != null) && isGridDisplay(adapter))
        {
            mThumbFetchPaused = false
            if (!mThumbFetchStopped)
            {
                val count:Int = childCount
                thumbRequests.clear()
                for (i in 0..<count)
                {
                    val child:View? = getChildAt(i)
                    if (child != null)
                    {
                        // A missing or non-Int tag becomes 0, so that child is skipped.
                        val id:Int = (child.getTag(ViewIds.image_thumbnail) as? Int) ?: 0
                        if (id > 0)
                        {
                            val itemUri:String? = child.getTag(ViewIds.image_thumbnail_extra) as? String
                            val position:Int? = child.getTag(ViewIds.image_thumbnail_pos) as? Int
                            if ((itemUri != null) && (position != null))
                            {
                                val key:String = itemUri + ":" + id
                                thumbRequests[key] = Pair(null, position)
                            }
                        }
                    }
                }
                // The apply action receives the child count taken before the loop.
                mThumbRequest = TaskExecutors.createTask(
                    ThumbnailLoadAction(this, pluginContext),
                    onResult = ThumbnailApplyAction(this, count))
            } // not mThumbFetchStopped
        } // pluginContext != null
    } // loadThumbnails()

    // Internal accessors expose private state and recycleDrawable to code elsewhere in the module.
    companion object {
        internal fun thumbRequestsOf(view: CommonListAdapterView): MutableMap<String, Pair<Any?, Int>> = view.thumbRequests

        internal fun densityOf(view: CommonListAdapterView): Float = view.mDensity

        internal fun recycleDrawableOf(view: CommonListAdapterView, drawable: Drawable?) = view.recycleDrawable(drawable)
    }

    // Empty placeholder adapter: no items, nothing enabled
    private class DummyAdapter(plugin: Plugin) : ItemAdapter(plugin, DummyItem(), 0, 0, Stack.MAIN.id) {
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
         * Since no position is enabled, isItemSelectable returns false for every position.
         */
        override fun isEnabled(position: Int): Boolean {
            return false
        }
        /**
         * loadThumbnails passes this string to PluginManager.getPluginForUri when the dummy is the
         * adapter.
         */
        override fun toString(): String {
            return "file:///dummy"
        }
    }
    // Item with size 0, time -1 and every capability check false.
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

    /**
     * Placeholder plugin behind DummyAdapter: it holds no items and every operation does nothing.
     */
    private class DummyPlugin(private val context: Context) : Plugin {
        /**
         * Fixed at -1 for every instance.
         */
        override val id = AtomicInteger(-1)
        override fun getContext(): Context = context
        override fun getApplication(): Application = context.applicationContext as Application
        override fun getName(): String = ""
        override fun getPackageName(): String = context.packageName
        override fun contains(uri: String): Boolean = false
        override fun mkdir(rootUri: String, name: String): String? = null
        override fun mkfile(rootUri: String, name: String): String? = null
        override fun rm(uri: String, recursive: Boolean) {
        }
        override fun setPermissions(files: Set<String>, octal: String, recursive: Boolean) {
        }
        override fun setOwner(files: Set<String>, owner: String, recursive: Boolean) {
        }
        override fun setGroup(files: Set<String>, group: String, recursive: Boolean) {
        }
        override fun rename(itemUri: String, name: String): Any? = null
        override fun paste(id: Long, stackId: Int, sourceUri: String, targetParentUri: String, fileName: String, cut: Boolean): String? = null
        override fun paste(id: Long, stackId: Int, file: File, targetParentUri: String, fileName: String, sourceUriToDelete: String?): String? = null
        override fun zip(id: Long, stackId: Int, rootUri: String, name: String, uris: Set<String>): Any? = null
        override fun listFiles(uri: String, sort: Comparator<*>?): List<String>? = null
        override fun pipeOut(pipe: File, uri: String, su: Boolean) {
        }
        override fun pipeIn(pipe: File, uri: String, su: Boolean, fork: Boolean) {
        }
        /**
         * Every uri yields a new DummyItem.
         */
        override fun getItem(uri: String, stackId: Int?, fast: Boolean): Any = DummyItem()
        override fun exists(uri: String): String? = null
        override fun search(adapter: ListAdapter, rootUri: String, constraint: String, isCaseSensitive: Boolean, searchTextInFile: Boolean, minSize: Long, maxSize: Long, from: Long, to: Long): Runnable = Runnable { }
        /**
         * Reuses convertView when given, otherwise returns a blank View.
         */
        override fun getView(item: Any, position: Int, convertView: View?, displayAs: Byte): View = convertView ?: View(context)
        override fun execute(view: View, item: Any, adapter: ListAdapter) {
        }
        override fun createPreferences(uri: String, preferenceScreen: PreferenceScreen?): List<*> = emptyList<Any>()
        /**
         * Browsing and search always produce a fresh empty DummyAdapter tied to this plugin.
         */
        override fun browse(displayAs: Byte, sortBy: Byte, stackId: Int): ListAdapter = DummyAdapter(this)
        override fun browse(item: Any, displayAs: Byte, sortBy: Byte, stackId: Int, adapter: ListAdapter?): ListAdapter = DummyAdapter(this)
        override fun createSearchAdapter(adapter: ListAdapter?, rootUri: String, stackId: Int, displayAs: Byte, sortBy: Byte): ListAdapter = DummyAdapter(this)
        override fun getViewType(item: Any, displayAs: Byte): Int = Plugin.VIEW_TYPE_LABEL
    }
}
