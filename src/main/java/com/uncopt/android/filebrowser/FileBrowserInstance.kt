/*
 * Holds the file browser's global state: the FileBrowser context, a lock-guarded list of live
 * FragmentActivity instances ordered by creation, and the current dialog fragment. The activity
 * lifecycle callbacks keep that list current and pass events on to the context. getActivity picks
 * the newest activity for a Stack, and withActivity and getActivityOrWait use it to run work on
 * the right thread, waiting when no activity fits. pickValid decides whether a URI may be picked
 * under the scheme and mime filters. The other getters turn SDK integer constants into this app's
 * resources, and most of them read through the context, which must be set before they are called.
 */
package com.uncopt.android.filebrowser

import android.R
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Handler
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.filebrowser.mime.name
import com.uncopt.android.filebrowser.plugin.filesystem.mount.MountPoints
import com.uncopt.android.filebrowser.sdk.ColorStateLists
import com.uncopt.android.filebrowser.sdk.Colors
import com.uncopt.android.filebrowser.sdk.Dimensions
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.Ids
import com.uncopt.android.filebrowser.sdk.Layouts
import com.uncopt.android.filebrowser.sdk.Strings
import com.uncopt.android.filebrowser.sdk.Typefaces
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.ui.drawables.DrawableCache
import com.uncopt.android.uri.Flags
import com.uncopt.android.uri.UriUtils

import java.io.File
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock

object FileBrowserInstance {
    val instance get() = this
    /**
     * While false, which is the default, pickValid runs the mime check on files.
     */
    var mIgnorePickFilter: Boolean = false
    /**
     * Defaults to true, so pickValid skips the scheme and path check until this is cleared.
     */
    var mIgnoreSchemeFilter: Boolean = true
    /**
     * isSetup reads this under mLock.
     */
    var mSetup: Boolean = false
    /**
     * While null, the forwarding callbacks do nothing, but context and the resource getters that
     * read it throw.
     */
    var ctx: FileBrowser? = null
    /**
     * Holds only the most recently registered dialog fragment, which onActivityStateSaved
     * dismisses.
     */
    var mDialogFragment: DialogFragment? = null
    /**
     * Guards mActiveStack in the activity getters, getActivity and the lifecycle updates, and
     * guards mSetup in isSetup.
     */
    val mLock: ReentrantLock = ReentrantLock()
    val handler: Handler = MainMessageHandler()

    /**
     * Throws NullPointerException if ctx has not been assigned.
     */
    val context: FileBrowser
        get() = ctx!!

    fun clearFragment(stackId: Int, uri: String) {
        StackManager.stackById(stackId).clearFragment(uri)
    }

    val activities: List<FragmentActivity>
        get() {
            // Builds a copy under the lock, so callers can iterate it while activities are created
            // and destroyed on other threads.
            mLock.withLock {
                // Null entries are skipped, and the order runs from oldest to newest.
                return ArrayList<FragmentActivity>(2).apply {
                    mActiveStack.forEach {
                        if (it != null) add(it)
                    }
                }
            }
        }

    val activity: FragmentActivity
        get() = mLock.withLock { mActiveStack.last()!! }

    /**
     * Blocks the calling thread, polling once a second with no timeout, until getActivity yields
     * an activity for this stack, so a call on the main thread stalls the UI until one appears.
     */
    fun getActivityOrWait(stackId: Int): FragmentActivity {
        val stack = StackManager.stackById(stackId)
        while (true) {
            val activity = getActivity(stack)
            if (activity != null) return activity
            Thread.sleep(1000)
        }
    }

    /**
     * run receives the activity that getActivity finds for stackId now, or the first one found
     * later. onMainThread chooses between the UI thread and a background thread, and the current
     * thread is classified only by its name.
     */
    fun withActivity(run: (FragmentActivity) -> Unit, stackId: Int, onMainThread: Boolean = true) {
        val stack = StackManager.stackById(stackId)
        val activity = getActivity(stack)
        // background task threads carry this name prefix
        val onTaskThread = Thread.currentThread().name.startsWith("UNCOPT_TASK_")
        // Four cases: a task thread wanting the UI posts to it, a task thread wanting the
        // background runs inline, a non-task thread wanting the UI runs inline, and a non-task
        // thread wanting the background starts a new thread.
        activity?.let {
            when(onTaskThread) {
                true -> when(onMainThread) {
                    // Called from a task thread, runOnUiThread posts the block, so run executes
                    // after this call has returned.
                    true -> it.runOnUiThread(Runnable { run(it) })
                    else -> run(it)
                }
                else -> when (onMainThread) {
                    // Any thread whose name lacks the prefix is treated as the main thread, so run
                    // executes inline here.
                    true -> run(it)
                    else -> object : Thread("UNCOPT_TASK_WITH_ACTIVITY") {
                        override fun run() {
                            run.invoke(it)
                        }
                    }.start()
                }
            }
            // Returning here ensures the waiting thread below is started only when no activity is
            // available yet.
            return
        }
        // This name also carries the task prefix. The caller returns at once, and run executes
        // some time later.
        object : Thread("UNCOPT_TASK_WITH_ACTIVITY_ON_UI") {
            override fun run() {
                // waits until an activity for the stack is available
                var waiting = getActivity(stack)
                while (waiting == null) {
                    Thread.sleep(1000)
                    waiting = getActivity(stack)
                }
                // Copying to a non-null val lets the Runnable capture the activity without a
                // further null check.
                val target: FragmentActivity = waiting
                if (onMainThread) target.runOnUiThread(Runnable { run.invoke(target) })
                else run.invoke(target)
            }
        }.start()
    }

    /**
     * Read under mLock so that the value written by another thread is seen.
     */
    fun isSetup() = mLock.withLock { mSetup }

    /**
     * This and the forwarders that follow drop the event while ctx is null.
     */
    fun onActivityReady(activity: Activity?) {
        ctx?.onActivityReady(activity)
    }

    fun onContentCreated(activity: Activity?) {
        ctx?.onContentCreated(activity)
    }

    fun onHide(activity: Activity?, hide: Boolean) {
        ctx?.onHide(activity, hide)
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        ctx?.onActivityResult(activity, requestCode, resultCode, data)
    }

    fun onActivityCreated(activity: Activity?) {
        // Removing and then adding moves an already tracked activity to the end, so each activity
        // appears once and the newest is last. Activities that are not FragmentActivity are never
        // tracked.
        if (activity is FragmentActivity) {
            mLock.withLock {
                mActiveStack.remove(activity)
                mActiveStack.add(activity)
            }
        }
    }

    fun onActivityStateSaved(activity: Activity?) {
        // Uses the state-loss variant because a plain dismiss after the state is saved commits a
        // fragment transaction that throws IllegalStateException. The field keeps its reference
        // until onDialogFragmentDestroyed.
        mDialogFragment?.dismissAllowingStateLoss()
    }

    fun onActivityDestroyed(activity: Activity?) {
        // The activity is removed under the lock, and ctx is notified only after the lock is
        // released.
        mLock.withLock { if (activity is FragmentActivity) mActiveStack.remove(activity) }
        ctx?.onActivityDisposed(activity)
    }

    fun onDialogFragmentCreated(dialogFragment: DialogFragment?) {
        this.mDialogFragment = dialogFragment
    }

    fun onDialogFragmentDestroyed(dialogFragment: DialogFragment?) {
        // The comparison stops an older dialog's destruction from clearing a newer dialog
        // registered after it.
        if (this.mDialogFragment == dialogFragment) this.mDialogFragment = null
    }

    /**
     * Holds the activities in creation order with the newest last. Every access in this object
     * except mActive goes through mLock.
     */
    private var mActiveStack = LinkedList<FragmentActivity?>()
    val mActive: FragmentActivity?
        get() = if (mActiveStack.isEmpty()) null else mActiveStack.last()

    fun pickValid(mimeType: String, uri: String): Boolean {
        var valid = true
        // With both filters ignored, the URI is accepted without inspection.
        if (!mIgnorePickFilter || !mIgnoreSchemeFilter) {
            val uriType = UriUtils.getType(uri)
            if (!mIgnoreSchemeFilter) {
                // only local file uris without wildcards, on a mount root or readable
                val trimmed = if (uri.endsWith("*/")) uri.substring(0, uri.length - 2) else uri
                // Lowercasing lets "FILE:/" match the scheme test as well.
                val lower = trimmed.lowercase(Locale.getDefault())
                if (!lower.startsWith("file:/") || lower.indexOf("*") != -1) return false
                // A URI without a path is rejected.
                val path = UriUtils.getPath(uri) ?: return false
                // Paths under either mount root pass without a read check. Any other path must be
                // readable, and an empty path is checked as "/".
                if (!path.startsWith(MountPoints.primaryPath()) && !path.startsWith(MountPoints.secondaryPath())
                        && !File(if (path.length == 0) "/" else path).canRead()) return false
            }
            if (!mIgnorePickFilter && !(uriType == Flags.DIRECTORY || uriType == Flags.BROWSABLE) && mimeType != "*/*") {
                if (mimeType == "*/*") {
                    valid = UriUtils.getType(uri) != Flags.DIRECTORY
                } else {
                    // The type is looked up from the file name, so getName must not return null
                    // here, or the !! throws.
                    val mimeName = MimeTypeRegistry.getMimeTypeName(UriUtils.getName(uri)!!)
                    val type = MimeTypeRegistry.getMimeType(mimeName)
                    // An exact type match keeps valid true. Otherwise the URI passes only if its
                    // category's name equals mimeType, so mimeType may name a type or a category.
                    // A type without a category fails.
                    if (type.name != mimeType) {
                        valid = type.category?.name == mimeType
                    }
                }
            }
        }
        return valid
    }

    /**
     * R here is android.R, so PREFERENCE_WIDGET_FRAME resolves to the framework's widget_frame id.
     * As in every getter below, an unknown constant throws IllegalArgumentException with no
     * message.
     */
    fun getId(id: Int) = when(id) {
        Ids.PREFERENCE_SUMMARY -> ViewIds.preference_summary
        Ids.PREFERENCE_WIDGET_FRAME -> R.id.widget_frame
        Ids.ITEM_NAME -> ViewIds.item_name
        Ids.ITEM_ICON -> ViewIds.item_icon
        Ids.ITEM_SIZE -> ViewIds.item_size
        Ids.ITEM_DATE -> ViewIds.item_date
        Ids.ITEM_DETAILS -> ViewIds.item_details
        Ids.THUMB -> ViewIds.thumb
        Ids.PATH_NAME -> ViewIds.path_name
        Ids.FILENAME_EDIT_TEXT -> ViewIds.filename_edit_text
        Ids.BASIC_DIALOG -> ViewIds.basic_dialog
        Ids.IMAGE_THUMBNAIL -> ViewIds.image_thumbnail
        Ids.IMAGE_THUMBNAIL_EXTRA -> ViewIds.image_thumbnail_extra
        Ids.IMAGE_THUMBNAIL_POS -> ViewIds.image_thumbnail_pos
        Ids.IMAGE_OPTIMIZER -> ViewIds.image_optimizer
        Ids.BACKGROUND_OPTIMIZER -> ViewIds.background_optimizer
        Ids.FASTTEXTVIEW_TEXT -> ViewIds.fasttextview_text
        Ids.FASTTEXTVIEW_LINK -> ViewIds.fasttextview_link
        Ids.FASTTEXTVIEW_TYPEFACE -> ViewIds.fasttextview_typeface
        Ids.SETTINGS_PROGRESS -> ViewIds.settings_progress
        Ids.DONE -> ViewIds.done
        else -> throw IllegalArgumentException()
    }

    /**
     * Each string is resolved through context on every call, so ctx must be set. BOOKMARK_ADDED
     * returns the unformatted format string.
     */
    fun getString(string: Int) = when(string) {
        Strings.BYTE_UNIT -> context.getString(StringRes.byte_unit)
        Strings.DIRECTORIES -> context.getString(StringRes.directories)
        Strings.FILES -> context.getString( StringRes.files)
        Strings.SDK_PLUGINS_KEY -> context.getString(StringRes.sdk_plugins_key)
        Strings.BOOKMARK_KEY -> context.getString(StringRes.bookmarks_key)
        Strings.BOOKMARK_ADDED -> context.getString(StringRes.bookmark_added_format)
        Strings.RESET_ALL -> context.getString(StringRes.reset_all_message)
        Strings.RESET_ALL_TITLE -> context.getString(StringRes.reset_all)
        Strings.SEARCH_NO_RESULT -> context.getString(StringRes.search_no_result)
        Strings.RENAME -> context.getString(StringRes.rename)
        Strings.DELETE -> context.getString(StringRes.delete)
        Strings.RESET -> context.getString(StringRes.reset)
        Strings.YES -> context.getString(StringRes.yes)
        Strings.NO -> context.getString(StringRes.no)
        Strings.ON -> context.getString(StringRes.on)
        Strings.OFF -> context.getString(StringRes.off)
        else -> throw IllegalArgumentException()
    }

    /**
     * TITLE_BAR_LINE is served by the bright_holo_blue_overlay color resource.
     */
    fun getColor(color: Int) = when(color) {
        Colors.FOCUSED_OVERLAY -> context.resources.getColor(Color2.focused_overlay)
        Colors.PRESSED_OVERLAY -> context.resources.getColor(Color2.pressed_overlay)
        Colors.LONG_PRESSED_OVERLAY -> context.resources.getColor(Color2.long_pressed_overlay)
        Colors.SELECTED_OVERLAY -> context.resources.getColor(Color2.selected_overlay)
        Colors.DIALOG_SEPARATOR -> context.resources.getColor(Color2.dialog_separator)
        Colors.TITLE_BAR_LINE -> context.resources.getColor(Color2.bright_holo_blue_overlay)
        Colors.TEXT -> context.resources.getColor(Color2.text)
        else -> throw IllegalArgumentException()
    }

    /**
     * Only the condensed Roboto face is supported, and loading is left to RobotoTypefaceHolder.
     */
    fun getTypeface(typeface: Int) = when(typeface) {
        Typefaces.ROBOTO_CONDENSED -> RobotoTypefaceHolder.loadTypeface(context)
        else -> throw IllegalArgumentException()
    }

    /**
     * Icon entries go through DrawableCache with the requested size. All other entries are raw
     * resources, and size is ignored for them. The !! turns a null load, for example a non-icon
     * entry while ctx is null, into a NullPointerException.
     */
    fun getDrawable(drawable: Int, size: Int) = when(drawable) {
        Drawables.FOCUSED_OVERLAY -> loadDrawable(false, Drawable2.focused_overlay, size)!!
        Drawables.PRESSED_OVERLAY -> loadDrawable(false, Drawable2.pressed_overlay, size)!!
        Drawables.LONG_PRESSED_OVERLAY -> loadDrawable(false, Drawable2.long_pressed_overlay, size)!!
        Drawables.SELECTED_OVERLAY -> loadDrawable(false, Drawable2.selected_overlay, size)!!
        Drawables.SWITCH_THUMB -> loadDrawable(false, Drawable2.switch_thumb, size)!!
        Drawables.SWITCH_TRACK -> loadDrawable(false, Drawable2.switch_track, size)!!
        Drawables.STRIPES -> loadDrawable(false, Drawable2.stripes, size)!!
        Drawables.STRIPES_ALTERNATE -> loadDrawable(false, Drawable2.stripes_alternate, size)!!
        // Only the row and cell stripe variants pass through fixStripedTile, while plain STRIPES
        // and STRIPES_ALTERNATE are returned as loaded.
        Drawables.STRIPED_ROW -> fixStripedTile(loadDrawable(false, Drawable2.striped_row, size)!!)
        Drawables.STRIPED_ALTERNATE_ROW -> fixStripedTile(loadDrawable(false, Drawable2.striped_alternate_row, size)!!)
        Drawables.STRIPED_CELL -> fixStripedTile(loadDrawable(false, Drawable2.striped_cell, size)!!)
        Drawables.STRIPED_ALTERNATE_CELL -> fixStripedTile(loadDrawable(false, Drawable2.striped_alternate_cell, size)!!)
        Drawables.LIST_SEPARATOR -> loadDrawable(false, Drawable2.list_separator, size)!!
        Drawables.LIST_SEPARATOR_NO_CHECKED_HIGHLIGHT -> loadDrawable(false, Drawable2.list_separator_no_checked_highlight, size)!!
        Drawables.HEADER_SEPARATOR -> loadDrawable(false, Drawable2.scaled_header_separator, size)!!
        Drawables.STATEFUL -> loadDrawable(false, Drawable2.stateful, size)!!
        Drawables.ROW -> loadDrawable(false, Drawable2.scaled_row, size)!!
        Drawables.CELL -> loadDrawable(false, Drawable2.cell, size)!!
        Drawables.DROPDOWN_IC_ARROW -> loadDrawable(false, Drawable2.dropdown_ic_arrow_dark, size)!!
        Drawables.BTN_NORMAL -> loadDrawable(false, Drawable2.btn_default, size)!!
        Drawables.BTN_CHECK -> loadDrawable(false, Drawable2.btn_check, size)!!
        Drawables.BTN_RADIO -> loadDrawable(false, Drawable2.btn_radio, size)!!
        Drawables.TEXTFIELD -> loadDrawable(false, Drawable2.textfield, size)!!
        Drawables.DIALOG -> loadDrawable(false, Drawable2.dialog, size)!!
        Drawables.TRANSPARENT -> loadDrawable(false, Drawable2.transparent, size)!!
        Drawables.GRADIENT -> loadDrawable(false, Drawable2.gradient, size)!!
        Drawables.IC_APP -> loadDrawable(true, Drawable2.ic_app, size)!!
        Drawables.IC_ARCHIVE -> loadDrawable(true, Drawable2.ic_archive, size)!!
        Drawables.IC_AUDIO -> loadDrawable(true, Drawable2.ic_audio, size)!!
        Drawables.IC_BLUETOOTH -> loadDrawable(true, Drawable2.ic_bluetooth, size)!!
        Drawables.IC_BOOK -> loadDrawable(true, Drawable2.ic_book, size)!!
        Drawables.IC_BOOKMARK_ARCHIVE -> loadDrawable(true, Drawable2.ic_bookmark_archive, size)!!
        Drawables.IC_BOOKMARK_FILE -> loadDrawable(true, Drawable2.ic_bookmark_file, size)!!
        Drawables.IC_BOOKMARK_FOLDER -> loadDrawable(true, Drawable2.ic_bookmark_folder, size)!!
        Drawables.IC_BUG -> loadDrawable(true, Drawable2.ic_bug, size)!!
        Drawables.IC_CAMERA -> loadDrawable(true, Drawable2.ic_camera, size)!!
        Drawables.IC_DEVICE -> loadDrawable(true, Drawable2.ic_device, size)!!
        Drawables.IC_DOWNLOADS -> loadDrawable(true, Drawable2.ic_downloads, size)!!
        Drawables.IC_FILE -> loadDrawable(true, Drawable2.ic_file, size)!!
        Drawables.IC_FILESYSTEM -> loadDrawable(true, Drawable2.ic_filesystem, size)!!
        Drawables.IC_FOLDER -> loadDrawable(true, Drawable2.ic_folder, size)!!
        Drawables.IC_FTP -> loadDrawable(true, Drawable2.ic_ftp, size)!!
        Drawables.IC_GHOST -> loadDrawable(true, Drawable2.ic_ghost, size)!!
        Drawables.IC_KEY -> loadDrawable(true, Drawable2.ic_key, size)!!
        Drawables.IC_LAN -> loadDrawable(true, Drawable2.ic_lan, size)!!
        Drawables.IC_LAUNCHER_ICON -> loadDrawable(true, Drawable2.ic_launcher_icon, size)!!
        Drawables.IC_LIGHTBULB -> loadDrawable(true, Drawable2.ic_lightbulb, size)!!
        Drawables.IC_MIMES -> loadDrawable(true, Drawable2.ic_mimes, size)!!
        Drawables.IC_OVERWRITE -> loadDrawable(true, Drawable2.ic_overwrite, size)!!
        Drawables.IC_PDF -> loadDrawable(true, Drawable2.ic_pdf, size)!!
        Drawables.IC_PICTURE -> loadDrawable(true, Drawable2.ic_picture, size)!!
        Drawables.IC_PLUG -> loadDrawable(true, Drawable2.ic_plug, size)!!
        Drawables.IC_REFRESH -> loadDrawable(true, Drawable2.ic_refresh, size)!!
        Drawables.IC_REMOUNT -> loadDrawable(true, Drawable2.ic_remount, size)!!
        Drawables.IC_SAFE -> loadDrawable(true, Drawable2.ic_safe, size)!!
        Drawables.IC_SCAN -> loadDrawable(true, Drawable2.ic_scan, size)!!
        Drawables.IC_SCREENSHOT -> loadDrawable(true, Drawable2.ic_screenshot, size)!!
        Drawables.IC_SCRIPT -> loadDrawable(true, Drawable2.ic_script, size)!!
        Drawables.IC_SDCARD -> loadDrawable(true, Drawable2.ic_sdcard, size)!!
        Drawables.IC_SKULL -> loadDrawable(true, Drawable2.ic_skull, size)!!
        Drawables.IC_SOCKET -> loadDrawable(true, Drawable2.ic_socket, size)!!
        Drawables.IC_TEXT -> loadDrawable(true, Drawable2.ic_text, size)!!
        Drawables.IC_TRASHCAN -> loadDrawable(true, Drawable2.ic_trashcan, size)!!
        Drawables.IC_USB -> loadDrawable(true, Drawable2.ic_usb, size)!!
        Drawables.IC_VIDEO -> loadDrawable(true, Drawable2.ic_video, size)!!
        Drawables.IC_WEB -> loadDrawable(true, Drawable2.ic_web, size)!!
        Drawables.IC_HOST -> loadDrawable(true, Drawable2.ic_host, size)!!
        Drawables.IC_CASE_SENSITIVE -> loadDrawable(true, Drawable2.ic_case_sensitive, size)!!
        Drawables.IC_CASE_INSENSITIVE -> loadDrawable(true, Drawable2.ic_case_insensitive, size)!!
        Drawables.IC_MARKET -> loadDrawable(true, Drawable2.ic_market, size)!!
        Drawables.IC_BOX -> loadDrawable(true, Drawable2.ic_box, size)!!
        Drawables.IC_DROPBOX -> loadDrawable(true, Drawable2.ic_dropbox, size)!!
        Drawables.IC_GOOGLE_DRIVE -> loadDrawable(true, Drawable2.ic_google_drive, size)!!
        Drawables.IC_SKYDRIVE -> loadDrawable(true, Drawable2.ic_skydrive, size)!!
        Drawables.IC_WIFI_DIRECT -> loadDrawable(true, Drawable2.ic_wifi_direct, size)!!
        Drawables.IC_ACCOUNT -> loadDrawable(true, Drawable2.ic_account, size)!!
        Drawables.IC_NEW_ACCOUNT -> loadDrawable(true, Drawable2.ic_add_account, size)!!
        Drawables.IC_CHARCODES -> loadDrawable(true, Drawable2.ic_charcodes, size)!!
        Drawables.IC_BANDAID -> loadDrawable(true, Drawable2.ic_bandaid, size)!!
        Drawables.IC_SDK -> loadDrawable(true, Drawable2.ic_sdk, size)!!
        Drawables.IC_SERVER -> loadDrawable(true, Drawable2.ic_server, size)!!
        Drawables.IC_NEW_SERVER -> loadDrawable(true, Drawable2.ic_add_server, size)!!
        Drawables.IC_DONATIONS -> loadDrawable(true, Drawable2.ic_donations, size)!!
        Drawables.IC_DOWNLOAD_TIMES -> loadDrawable(true, Drawable2.ic_download_times, size)!!
        Drawables.IC_PICTURE_FRAME -> loadDrawable(true, Drawable2.ic_picture_frame, size)!!
        Drawables.IC_LOGO -> loadDrawable(true, Drawable2.ic_app_titlebar, size)!!
        // From here on, icons pass menu = true to DrawableCache.
        Drawables.IC_MENU_ALPHA -> loadDrawable(true, Drawable2.ic_menu_alpha, size, true)!!
        Drawables.IC_MENU_ASCENDING -> loadDrawable(true, Drawable2.ic_menu_ascending, size, true)!!
        Drawables.IC_MENU_BOOKMARK -> loadDrawable(true, Drawable2.ic_menu_bookmark, size, true)!!
        Drawables.IC_MENU_CANCEL -> loadDrawable(true, Drawable2.ic_menu_cancel, size, true)!!
        Drawables.IC_MENU_CENTER -> loadDrawable(true, Drawable2.ic_menu_center, size, true)!!
        Drawables.IC_MENU_COMMIT -> loadDrawable(true, Drawable2.ic_menu_commit, size, true)!!
        Drawables.IC_MENU_COPY -> loadDrawable(true, Drawable2.ic_menu_copy, size, true)!!
        Drawables.IC_MENU_CUT -> loadDrawable(true, Drawable2.ic_menu_cut, size, true)!!
        Drawables.IC_MENU_DELETE -> loadDrawable(true, Drawable2.ic_menu_delete, size, true)!!
        Drawables.IC_MENU_DESCENDING -> loadDrawable(true, Drawable2.ic_menu_descending, size, true)!!
        Drawables.IC_MENU_DOWN -> loadDrawable(true, Drawable2.ic_menu_down, size, true)!!
        Drawables.IC_MENU_GRID -> loadDrawable(true, Drawable2.ic_menu_grid, size, true)!!
        Drawables.IC_MENU_LEFT -> loadDrawable(true, Drawable2.ic_menu_left, size, true)!!
        Drawables.IC_MENU_LIST -> loadDrawable(true, Drawable2.ic_menu_list, size, true)!!
        Drawables.IC_MENU_LOGOUT -> loadDrawable(true, Drawable2.ic_menu_logout, size, true)!!
        Drawables.IC_MENU_NEW_ARCHIVE -> loadDrawable(true, Drawable2.ic_menu_new_archive, size, true)!!
        Drawables.IC_MENU_NEW_FILE -> loadDrawable(true, Drawable2.ic_menu_new_file, size, true)!!
        Drawables.IC_MENU_NEW_FOLDER -> loadDrawable(true, Drawable2.ic_menu_new_folder, size, true)!!
        Drawables.IC_MENU_OK -> loadDrawable(true, Drawable2.ic_menu_ok, size, true)!!
        Drawables.IC_MENU_OPEN -> loadDrawable(true, Drawable2.ic_menu_open, size, true)!!
        Drawables.IC_MENU_OVERFLOW -> loadDrawable(true, Drawable2.ic_menu_overflow, size, true)!!
        Drawables.IC_MENU_PASTE -> loadDrawable(true, Drawable2.ic_menu_paste, size, true)!!
        Drawables.IC_MENU_PERMISSIONS -> loadDrawable(true, Drawable2.ic_menu_permissions, size, true)!!
        Drawables.IC_MENU_RENAME -> loadDrawable(true, Drawable2.ic_menu_rename, size, true)!!
        Drawables.IC_MENU_RIGHT -> loadDrawable(true, Drawable2.ic_menu_right, size, true)!!
        Drawables.IC_MENU_ROTATE -> loadDrawable(true, Drawable2.ic_menu_rotate, size, true)!!
        Drawables.IC_MENU_SEARCH -> loadDrawable(true, Drawable2.ic_menu_search, size, true)!!
        Drawables.IC_MENU_SELECT -> loadDrawable(true, Drawable2.ic_menu_select, size, true)!!
        Drawables.IC_MENU_SELECT_ALL -> loadDrawable(true, Drawable2.ic_menu_select_all, size, true)!!
        Drawables.IC_MENU_SELECT_INVERT -> loadDrawable(true, Drawable2.ic_menu_select_invert, size, true)!!
        Drawables.IC_MENU_SELECT_FILES -> loadDrawable(true, Drawable2.ic_menu_select_files, size, true)!!
        Drawables.IC_MENU_SELECT_NONE -> loadDrawable(true, Drawable2.ic_menu_select_none, size, true)!!
        Drawables.IC_MENU_SELECT_ALL -> loadDrawable(true, Drawable2.ic_menu_select_all, size, true)!!
        Drawables.IC_MENU_SETTINGS -> loadDrawable(true, Drawable2.ic_menu_settings, size, true)!!
        Drawables.IC_MENU_SHARE -> loadDrawable(true, Drawable2.ic_menu_share, size, true)!!
        Drawables.IC_MENU_SIZE -> loadDrawable(true, Drawable2.ic_menu_size, size, true)!!
        Drawables.IC_MENU_SORT -> loadDrawable(true, Drawable2.ic_menu_sort, size, true)!!
        Drawables.IC_MENU_TIME -> loadDrawable(true, Drawable2.ic_menu_time, size, true)!!
        Drawables.IC_MENU_UP -> loadDrawable(true, Drawable2.ic_menu_up, size, true)!!
        Drawables.IC_MENU_UPDATE -> loadDrawable(true, Drawable2.ic_menu_update, size, true)!!
        Drawables.IC_MENU_VIEW -> loadDrawable(true, Drawable2.ic_menu_view, size, true)!!
        Drawables.IC_MENU_EXTRACT -> loadDrawable(true, Drawable2.ic_menu_extract, size, true)!!
        Drawables.IC_MENU_HELP -> loadDrawable(true, Drawable2.ic_menu_help, size, true)!!
        Drawables.IC_MENU_EXIT -> loadDrawable(true, Drawable2.ic_menu_exit, size, true)!!
        Drawables.IC_MENU_FILTER -> loadDrawable(true, Drawable2.ic_menu_filter, size, true)!!
        Drawables.IC_MENU_FIRE -> loadDrawable(true, Drawable2.ic_menu_fire, size, true)!!
        Drawables.IC_MENU_RUN -> loadDrawable(true, Drawable2.ic_menu_run, size, true)!!
        Drawables.IC_MENU_SLEEP -> loadDrawable(true, Drawable2.ic_menu_sleep, size, true)!!
        Drawables.IC_MENU_HEARTBEAT -> loadDrawable(true, Drawable2.ic_menu_heartbeat, size, true)!!
        Drawables.IC_MENU_ERROR -> loadDrawable(true, Drawable2.ic_menu_error, size, true)!!
        Drawables.IC_MENU_SORT_BY_SIZE_ASCENDING -> loadDrawable(true, Drawable2.ic_menu_sort_by_size_ascending, size, true)!!
        Drawables.IC_MENU_SORT_BY_SIZE_DESCENDING -> loadDrawable(true, Drawable2.ic_menu_sort_by_size_descending, size, true)!!
        Drawables.IC_MENU_SORT_BY_TIME_ASCENDING -> loadDrawable(true, Drawable2.ic_menu_sort_by_time_ascending, size, true)!!
        Drawables.IC_MENU_SORT_BY_TIME_DESCENDING -> loadDrawable(true, Drawable2.ic_menu_sort_by_time_descending, size, true)!!
        Drawables.IC_MENU_SORT_ALPHA_ASCENDING -> loadDrawable(true, Drawable2.ic_menu_sort_alpha_ascending, size, true)!!
        Drawables.IC_MENU_SORT_ALPHA_DESCENDING -> loadDrawable(true, Drawable2.ic_menu_sort_alpha_descending, size, true)!!
        Drawables.IC_MENU_CANCELED -> loadDrawable(true, Drawable2.ic_menu_canceled, size, true)!!
        Drawables.IC_MENU_ADD -> loadDrawable(true, Drawable2.ic_menu_add, size, true)!!
        Drawables.IC_MENU_REMOVE -> loadDrawable(true, Drawable2.ic_menu_remove, size, true)!!
        // The action bar back arrow is loaded as a menu icon as well.
        Drawables.IC_ACTION_BAR_BACK -> loadDrawable(true, Drawable2.ic_ab_back_holo_dark, size, true)!!
        // Because icon is false, the menu flag and size are not used for DIVIDER and TAB.
        Drawables.DIVIDER -> loadDrawable(false, Drawable2.divider, size, true)!!
        Drawables.TAB -> loadDrawable(false, Drawable2.tab, size, true)!!
        Drawables.PROGRESS_INDETERMINATE -> loadDrawable(false, Drawable2.progress_indeterminate_horizontal, size)!!
        Drawables.PROGRESS_FILL -> loadDrawable(false, Drawable2.progress_fill, size)!!
        else -> throw IllegalArgumentException()
    }

    fun getDimension(dimension: Int) = when(dimension) {
        // Returns the scale3c dimension converted to whole pixels for the current display.
        Dimensions.ICON_SIZE_ROW -> context.resources.getDimensionPixelSize(Dimen.scale3c)
        else -> throw IllegalArgumentException()
    }

    /**
     * Each layout is inflated with attachToRoot false, so container only supplies layout
     * parameters and the returned view is not added to it.
     */
    fun getLayout(layout: Int, container: ViewGroup?) = when(layout) {
        Layouts.DIALOG -> context.inflate(LayoutIds.dialog, container)
        Layouts.PREFERENCE_CATEGORY -> context.inflate(LayoutIds.preference_category, container)
        // The framework icon1 view is given the up arrow at size 48. If no such view exists, or it
        // is not an ImageView, the view is returned unchanged.
        Layouts.COLLAPSIBLE_PREFERENCE_CATEGORY -> context.inflate(LayoutIds.collapsible_preference_category, container).apply {
            (findViewById(R.id.icon1) as? ImageView)?.setImageDrawable(getDrawable(Drawables.IC_MENU_UP, 48))
        }
        Layouts.MIME_TYPE_PREFERENCE -> context.inflate(LayoutIds.mime_type_preference, container)
        Layouts.MIME_TYPE_DIALOG_ROW -> context.inflate(LayoutIds.mime_type_row, container)
        Layouts.RADIO_ROW -> context.inflate(LayoutIds.radio_row, container)
        Layouts.BUTTON_LAYOUT_ID -> context.inflate(LayoutIds.button_preference, container)
        Layouts.PREFERENCE -> context.inflate(LayoutIds.preference, container)
        Layouts.LIST -> context.inflate(LayoutIds.list, container)
        Layouts.LABEL_ROW -> context.inflate(LayoutIds.label_row, container)
        Layouts.NORMAL_CELL -> context.inflate(LayoutIds.normal_cell, container)
        Layouts.NORMAL_ROW -> context.inflate(LayoutIds.normal_row, container)
        Layouts.COMPLEX_CELL -> context.inflate(LayoutIds.complex_cell, container)
        Layouts.COMPLEX_ROW -> context.inflate(LayoutIds.complex_row, container)
        Layouts.SIMPLE_CELL -> context.inflate(LayoutIds.simple_cell, container)
        Layouts.SIMPLE_ROW -> context.inflate(LayoutIds.simple_row, container)
        Layouts.FILENAME -> context.inflate(LayoutIds.filename, container)
        Layouts.DEFAULT_LIST -> context.inflate(LayoutIds.default_list, container)
        else -> throw IllegalArgumentException()
    }

    /**
     * An extension on Context so that getLayout can call it on context. Any view it returns is
     * never attached to container.
     */
    private fun Context.inflate(layout: Int, container: ViewGroup?): View =
            LayoutInflater.from(this)?.inflate(layout, container, false)!!

    /**
     * Returns ids only for these ten layouts. The cell, row, LABEL_ROW and FILENAME layouts that
     * getLayout inflates throw here.
     */
    fun getLayoutId(layout: Int) = when(layout) {
        Layouts.DIALOG -> LayoutIds.dialog
        Layouts.PREFERENCE_CATEGORY -> LayoutIds.preference_category
        Layouts.COLLAPSIBLE_PREFERENCE_CATEGORY -> LayoutIds.collapsible_preference_category
        Layouts.MIME_TYPE_PREFERENCE -> LayoutIds.mime_type_preference
        Layouts.MIME_TYPE_DIALOG_ROW -> LayoutIds.mime_type_row
        Layouts.RADIO_ROW -> LayoutIds.radio_row
        Layouts.BUTTON_LAYOUT_ID -> LayoutIds.button_preference
        Layouts.PREFERENCE -> LayoutIds.preference
        Layouts.LIST -> LayoutIds.list
        Layouts.DEFAULT_LIST -> LayoutIds.default_list
        else -> throw IllegalArgumentException()
    }

    /**
     * Only DARK is served, from the text color resource read as a state list. LIGHT is rejected
     * just like an unknown value.
     */
    fun getColorStateList(colors: Int) = when(colors) {
        ColorStateLists.LIGHT -> throw IllegalArgumentException()
        ColorStateLists.DARK -> context.resources.getColorStateList(Color2.text)
        else -> throw IllegalArgumentException()
    }

    /**
     * Only the newest activity is considered, and older matching activities are ignored. For
     * example, PICK with a PickActivity on top returns that activity, PICK with a
     * BootstrapActivity on top returns null, and MAIN or LEFT returns the top activity only if it
     * is a BootstrapActivity.
     */
    internal fun getActivity(stack: Stack): FragmentActivity? = mLock.withLock {
        var activity: FragmentActivity? = null
        if (!mActiveStack.isEmpty()) {
            activity = mActiveStack.last()
            if (stack != Stack.PICK || activity !is PickActivity) {
                // Every stack other than PICK, MAIN and LEFT falls through to null.
                activity = if (stack == Stack.MAIN || stack == Stack.LEFT) activity as? BootstrapActivity else null
            }
        }
        activity
    }

    /**
     * Because let is called without ?., the block runs even when ctx is null. The non-icon path
     * then yields null, which the !! in getDrawable rejects. size and menu are used only by the
     * DrawableCache path.
     */
    private fun loadDrawable(icon: Boolean, r: Int, size: Int, menu: Boolean = false) = ctx?.resources.let {
        if (icon) DrawableCache.loadDrawable(it, r, menu, size)
        else it?.getDrawable(r)
    }

    // on API 10 the first bitmap layer is switched to repeat tiling
    fun fixStripedTile(drawable: Drawable): Drawable {
        // The drawable is changed in place and the same instance is returned. On other API levels,
        // and for non-layer drawables or a first layer that is not a BitmapDrawable, it comes back
        // untouched.
        if (Build.VERSION.SDK_INT == 10 && drawable is LayerDrawable) {
            (drawable.getDrawable(0) as? BitmapDrawable)?.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        }
        return drawable
    }
}
