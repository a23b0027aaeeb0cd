/*
 * Builds and places the pop-up action menu for an item in a browser list, and posts "open with"
 * and share dialogs to the app's shared handler. showItemMenu finds the list adapter above the
 * pressed view and builds either the bookmark actions or the file actions. It inflates them into a
 * MenuItemListView inside a TrackingPopupWindow, measures the rows, and shows the window below the
 * view, above it, or clipped on the roomier side. openUri builds a sample intent URI from the
 * file's extension and hands resolving and result handling to a task. The two dialog methods each
 * post a START_FRAGMENT_DIALOG message carrying the stack id under "STACKID".
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ListAdapter
import android.widget.ListView
import com.uncopt.android.TrackingPopupWindow
import com.uncopt.android.createFrameLayoutParams
import com.uncopt.android.matchParent
import com.uncopt.android.wrapContent
import com.uncopt.android.uri.UriUtils
import com.uncopt.android.uri.Flags
import com.uncopt.android.filebrowser.BrowserActions
import com.uncopt.android.filebrowser.Drawable2
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.PickActivity
import com.uncopt.android.filebrowser.PluginManager
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.mime.ActivityEntry
import com.uncopt.android.filebrowser.mime.MimeType
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.filebrowser.plugin.bookmark.BookmarkItem
import com.uncopt.android.filebrowser.plugin.filesystem.FileInfo
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.ItemWrapper
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.displayAsByte
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.ui.CommonListAdapterView
import com.uncopt.android.filebrowser.ui.MenuItemListView
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.createTask
import java.util.ArrayList

object FileItemMenu  {
    val instance get() = this

    /**
     * Returns the widest measured row width. Each row gets a fresh view from getView (convertView
     * null) and is measured with the given specs. With an empty adapter, lastPosition is -1, the
     * loop never runs and 0 is returned. The list must already have an adapter.
     */
    private fun measureMaxWidth(listView: ListView, widthMeasureSpec: Int, heightMeasureSpec: Int): Int {
        var maxWidth = 0

        val adapter = listView.adapter
        var lastPosition = adapter!!.getCount() - 1
        var position = 0
        while (position <= lastPosition) {
            var listItemWidth = adapter.getView(position, null, listView).let {
                it?.measure(widthMeasureSpec, heightMeasureSpec)
                it!!.measuredWidth
            }
            maxWidth = Math.max(maxWidth, listItemWidth)
            position += 1
        }

        return maxWidth
    }

    /**
     * Returns without showing anything in four cases: a PickActivity is active, no
     * CommonListAdapterView encloses the view, the selection bar is visible, or the item refuses a
     * dropdown.
     */
    fun showItemMenu(itemObject: Any, parentView: View) {
        val activity = FileBrowserInstance.activity
        if(activity is PickActivity) {
            return
        }

        val adapter = findAdapter(parentView)
        if (adapter != null) {
            val selectionBar = StackManager.findChildById<View>(parentView, ViewIds.selection_bar)
            if (selectionBar == null || selectionBar.visibility != View.VISIBLE) {
                // Objects that are not Items are wrapped, so the same showDropdown, isBookmark and
                // canBrowse checks apply to them.
                val item: Item = if (itemObject is Item) itemObject else ItemWrapper(itemObject)
                if (!item.showDropdown()) {
                    return
                }
                var uri = item.toString()

                // The plugin may be null here, but both menu builders unwrap it with !!, so a
                // plugin must exist for the item's URI.
                var plugin = PluginManager.getPluginForUri(uri)
                var res = activity.getResources()
                var dm = res.getDisplayMetrics()


                var window: TrackingPopupWindow = TrackingPopupWindow(activity, null, 0)
                window.setBackgroundDrawable(res.getDrawable(Drawable2.dialog))
                window.setOutsideTouchable(true)
                window.setFocusable(true)

                var stack = StackManager.stackForView(parentView)

                // A bookmark item must be a BookmarkItem, since it is cast without a check.
                var availableActions = when (item.isBookmark()) {
                    true -> buildBookmarkMenuItems(activity, plugin, item as BookmarkItem, stack.id)
                    false -> buildMenuItems(activity, plugin, item, adapter, stack)
                }

                var inflater = LayoutInflater.from(activity)

                val view = inflater.inflate(LayoutIds.menu_listview, null, false)
                var listView = view as MenuItemListView

                listView.setupParameters(availableActions, window)

                // The list fills the container's width and wraps its height, so the container
                // takes the list's measured height.
                var sizeContainer = CommonContainer(activity, window, activity)
                sizeContainer.addView(listView,
                        sizeContainer.createFrameLayoutParams(matchParent, wrapContent))


                var tmpDm = res.getDisplayMetrics()

                // Width is UNSPECIFIED, so rows report their natural width. Height is capped at
                // the screen height minus the pressed view's height; for example, 1920 - 120 gives
                // AT_MOST 1800.
                var widthSpec = View.MeasureSpec.makeMeasureSpec(tmpDm.widthPixels, View.MeasureSpec.UNSPECIFIED)
                var heightSpec = View.MeasureSpec.makeMeasureSpec(tmpDm.heightPixels - parentView.height, View.MeasureSpec.AT_MOST)

                listView.measure(widthSpec, heightSpec)

                window.setOutsideTouchable(true)
                window.setContentView(sizeContainer)
                window.setFocusable(true)

                val maxVisibleScreenHeight = tmpDm.heightPixels
                // 16 dp converted to pixels; at density 2.0 this is 32 px, and it is added to both
                // the window's width and height.
                val padding = Math.round(16 * dm.density)
                val neededHeight = listView.measuredHeight + padding

                window.setWidth(measureMaxWidth(listView, widthSpec, heightSpec) + padding)

                val parentViewPos = IntArray(2)
                parentView.getLocationOnScreen(parentViewPos)
                val parentViewHeight = parentView.height

                val parentViewLeft = parentViewPos[0]
                // This is the vertical centre of the pressed view on screen. For example, a view
                // at y 400 with height 100 gives 450.
                val parentViewTop = parentViewPos[1] + parentViewHeight / 2
                // Below the view if it fits, else above it, else on the side with more room
                if (maxVisibleScreenHeight - parentViewTop >= neededHeight) {
                    // The window's top sits at the view's bottom edge (450 + 50 = 500 in the
                    // example). This is chosen only when the space from the centre down, 1920 -
                    // 450, is at least neededHeight.
                    window.setHeight(neededHeight)
                    window.showAtLocation(parentView, Gravity.NO_GRAVITY, parentViewLeft, parentViewTop + parentViewHeight / 2)
                } else if (parentViewTop >= neededHeight) {
                    // The top is placed at centre - neededHeight + padding/2. The window's bottom
                    // then lands padding/2 below the centre, still inside the pressed view.
                    window.setHeight(neededHeight)
                    window.showAtLocation(
                            parentView, Gravity.NO_GRAVITY, parentViewLeft, parentViewTop - neededHeight + padding / 2
                    )
                } else {
                    // Neither side fits, so the window's height is clipped to the free space.
                    // Below the view, that is from the view's bottom to the screen end. Above, it
                    // is from y 0 to the view's top.
                    if (maxVisibleScreenHeight - parentViewTop > parentViewTop) {
                        window.setHeight(maxVisibleScreenHeight - parentViewTop - parentViewHeight / 2)
                        window.showAtLocation(parentView, Gravity.NO_GRAVITY, parentViewLeft, parentViewTop + parentViewHeight / 2)
                    } else {
                        window.setHeight(parentViewTop - parentViewHeight / 2)
                        window.showAtLocation(parentView, Gravity.NO_GRAVITY, parentViewLeft, 0)
                    }
                }
            }
        }

    }

    /**
     * Returns the file actions in a fixed order: browse, open, share, cut, copy, delete, rename,
     * extract, archive, permissions, bookmark, details. Copy is always present.
     * adapter.getItem(-1) must be non-null; it gives the target used for the search and edit
     * checks and passed to the archive and extract actions.
     */
    private fun buildMenuItems(context: Context, plugin: Plugin?, item: Item, adapter: ListAdapter?, stack: Stack): ArrayList<MenuItem> {
        var target = adapter?.getItem(-1)!!

        var openAction = OpenItemAction(item, stack);
        var browseAction = BrowseAction(adapter, context, item, plugin, stack)
        var copyAction = CopyItemAction(item)
        var cutAction = CutItemAction(item)
        var deleteAction = DeleteItemAction(item, plugin!!, stack)
        var renameAction = RenameItemAction(adapter, item, plugin, stack)
        var permissionsAction = SetItemPermissionsAction(item, plugin!!, stack)
        var shareAction = ShareItemAction(item, stack)
        var archiveAction = ArchiveItemAction(target, item, plugin!!, stack)
        var extractAction = ExtractItemAction(target, item, plugin!!, stack)
        var bookmarkAction = BookmarkItemAction(item);
        var detailsAction = ShowDetailsAction(item, stack)

        var res = context.getResources()
        var openItem = MenuItem(Drawables.IC_MENU_OPEN, res.getString(StringRes.open), View.VISIBLE, true, -1, MenuVisibility.ALWAYS, openAction)
        var browseItem = MenuItem(Drawables.IC_MENU_VIEW, res.getString(StringRes.browse), View.VISIBLE, true, -1, MenuVisibility.ALWAYS, browseAction)
        var copyItem = MenuItem(Drawables.IC_MENU_COPY, res.getString(StringRes.copy), View.VISIBLE, true, -1, MenuVisibility.ALWAYS, copyAction)
        var cutItem = MenuItem(Drawables.IC_MENU_CUT, res.getString(StringRes.cut), View.VISIBLE, true, -1, MenuVisibility.ALWAYS, cutAction)
        var deleteItem = MenuItem(Drawables.IC_MENU_DELETE, res.getString(StringRes.delete), View.VISIBLE, true, -1, MenuVisibility.ALWAYS, deleteAction)
        var renameItem = MenuItem(Drawables.IC_MENU_RENAME, res.getString(StringRes.rename), View.VISIBLE, true, -1, MenuVisibility.ALWAYS, renameAction)
        var permissionsItem = MenuItem(Drawables.IC_MENU_PERMISSIONS, res.getString(StringRes.set_permissions), View.VISIBLE, true, -1, MenuVisibility.ALWAYS, permissionsAction)
        var shareItem = MenuItem(Drawables.IC_MENU_SHARE, res.getString(StringRes.share), View.VISIBLE, true, -1, MenuVisibility.ALWAYS, shareAction)
        var extractItem = MenuItem(Drawables.IC_MENU_EXTRACT, res.getString(StringRes.extract), View.VISIBLE, true, -1, MenuVisibility.ALWAYS, extractAction)
        var archiveItem = MenuItem(Drawables.IC_MENU_NEW_ARCHIVE, res.getString(StringRes.archive), View.VISIBLE, true, -1, MenuVisibility.ALWAYS, archiveAction)
        var bookmarkItem = MenuItem(Drawables.IC_MENU_BOOKMARK, res.getString(StringRes.bookmark), View.VISIBLE, true, -1, MenuVisibility.ALWAYS, bookmarkAction)
        var detailsItem = MenuItem(Drawables.IC_MENU_HELP, res.getString(StringRes.details), View.VISIBLE, true, -1, MenuVisibility.ALWAYS, detailsAction)


        // The capacity of 6 is only a starting size; the list grows past it when more actions
        // apply.
        var availableActions = ArrayList<MenuItem>(6)
        val isSearch = UriUtils.hasSearch(target.toString())
        // Edit actions depend on whether BrowserActions reports VISIBLE for the target, not for
        // the item itself.
        val hasEditPermissions: Boolean = BrowserActions.getVisibilityFor(target) == View.VISIBLE
        val uri = item.toString()
        val type = UriUtils.getFileType(uri)

        // Browse is offered only for archive or directory types that also report canBrowse.
        if (type == Flags.archiveType() || type == Flags.directoryType()) {
            if (item.canBrowse()) {
                availableActions.add(browseItem)
            }
        }

        if (item.canOpen()) {
            availableActions.add(openItem)
            availableActions.add(shareItem)
        }

        // Cut and archive are withheld in search results, while delete and rename need only edit
        // permission.
        if (hasEditPermissions && !isSearch) {
            availableActions.add(cutItem)
        }

        availableActions.add(copyItem)

        if (hasEditPermissions) {
            availableActions.add(deleteItem)
        }

        if (hasEditPermissions) {
            availableActions.add(renameItem)
        }

        var mimeType = MimeTypeRegistry.getTypeByExtension(MimeTypeRegistry.getExtension(uri))
        // Extract needs a MIME type flagged extract, edit permission, a non-search target and a
        // URI without "*".
        if (!isSearch && hasEditPermissions && mimeType.extract) {
            if (!uri.contains("*")) {
                availableActions.add(extractItem)
            }
        }

        if (hasEditPermissions && !isSearch) {
            availableActions.add(archiveItem)
        }

        if (!uri.contains("*")) {
            // The scheme comes from the adapter's string form, not the item's URI. Only "file" and
            // "smb" get the permissions entry.
            var scheme = UriUtils.getScheme(adapter.toString())
            if(scheme == "file" || scheme == "smb") {
                availableActions.add(permissionsItem)
            }
        }

        if (UriUtils.countOccurrences(uri, "*/") == 0  && (!item.canBrowse() || UriUtils.getFileType(item.toString()) == Flags.directoryType())) {
            availableActions.add(bookmarkItem)
        }

        // Details appear only for items backed by FileInfo.
        if (item is FileInfo) {
            availableActions.add(detailsItem)
        }

        return availableActions
    }

    /**
     * Returns exactly two actions, rename and then remove, for a bookmark. The plugin must be
     * non-null because the rename action unwraps it.
     */
    private fun buildBookmarkMenuItems(context: Context, plugin: Plugin?, item: BookmarkItem, stackId: Int) : ArrayList<MenuItem> {
        var renameAction = RenameBookmarkAction(stackId, plugin!!, item)
        var deleteAction = BookmarkRemoveAction(item)

        var res = context.getResources()
        var renameItem = MenuItem(Drawables.IC_MENU_RENAME, res.getString(StringRes.rename), View.VISIBLE, true, -1, MenuVisibility.ALWAYS, renameAction)
        var deleteItem = MenuItem(Drawables.IC_MENU_DELETE, res.getString(StringRes.remove), View.VISIBLE, true, -1, MenuVisibility.ALWAYS, deleteAction)


        var availableActions = ArrayList<MenuItem>(2)

        availableActions.add(renameItem)
        availableActions.add(deleteItem)
        return  availableActions
    }

    fun openUri(uri: String, stackId: Int) {
        var activity = FileBrowserInstance.activity
        val mtr = MimeTypeRegistry
        // The URI must yield a file name, or the !! throws.
        val fileName = UriUtils.getFileName(uri)!!
        var extension: String? = mtr.getExtension(fileName)
        var intentUri: String
        var openType: MimeType? = null

        if (extension != null) {
            openType = mtr.getTypeByExtension(extension)
            val intentExample: Uri? = openType?.example
            intentUri = intentExample?.toString() ?: "file://test.$extension"
        } else {
            intentUri = "file://test"
        }


        // resolveOpen is the task body, and handleResult receives its outcome with the same uri,
        // activity and MIME type.
        TaskExecutors.createTask(
                OpenIntentResolver(uri, intentUri, activity, openType)::resolveOpen,
                onResult = OpenResultHandler(uri, stackId, activity, openType)::handleResult)
    }

    /**
     * Creates the dialog on the calling thread, then posts it as msg.obj so the handler's side
     * shows it. The "STACKID" key must match what the message's reader expects.
     */
    internal fun showFragmentDialog(infos: List<ActivityEntry>, uri: String, mime: MimeType?, stackId: Int) {
        var activity = FileBrowserInstance.activity
        var msg = Message()
        msg.what = What.START_FRAGMENT_DIALOG.value

        msg.obj = ResolveDialogs.createPopupDialog(activity, infos, uri, mime)
        var data = Bundle()
        data.putInt("STACKID", stackId)
        msg.data = data

        FileBrowserInstance.handler.sendMessage(msg)
    }

    /**
     * Same message shape as showFragmentDialog, but it carries a share dialog for several URIs
     * under one name. The caller supplies the Activity instead of FileBrowserInstance.
     */
    fun startFragmentDialog(context: Activity, infos: List<ActivityEntry>, uris: ArrayList<Uri>, name: String, stackId: Int) {
        val msg = Message()
        msg.what = What.START_FRAGMENT_DIALOG.value
        msg.obj = ResolveDialogs.createSharePopupDialog(context, infos, uris, name)
        val data = Bundle()
        data.putInt("STACKID", stackId)
        msg.data = data

        FileBrowserInstance.handler.sendMessage(msg)
    }

    /**
     * Walks up the view's parents to the first CommonListAdapterView and returns its adapter. It
     * returns null when no ancestor is one.
     */
    private fun findAdapter(parentView: View): ListAdapter? {
        var p = parentView.getParent();
        while (p != null && p !is CommonListAdapterView) {
            p = p.getParent();
        }
        if (p == null) {
            return null
        } else {
            var view = p as CommonListAdapterView
            return view.adapter
        }
    }

    // Search display modes map to their plain list and grid counterparts
    internal fun getDisplayMode(adapter: ListAdapter): Byte {
        val displayMode = displayAsByte(adapter)
        // Any mode other than the two search modes, including plain list and grid, is returned
        // unchanged.
        return when(displayMode) {
            Plugin.DISPLAY_AS_SEARCH_LIST -> Plugin.DISPLAY_AS_LIST
            Plugin.DISPLAY_AS_SEARCH_GRID -> Plugin.DISPLAY_AS_GRID
            else -> displayMode
        }
    }
}
