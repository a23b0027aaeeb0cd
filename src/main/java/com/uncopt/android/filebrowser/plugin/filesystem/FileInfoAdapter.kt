/*
 * Lists one directory for a file-browser plugin and keeps that listing current. The constructor
 * fills itemList from ShellFileLister, adds a directories label and a files label, sorts
 * everything and recomputes indices. connect starts a background HandlerThread, and update only
 * posts CONTENT_CHANGED to its handler, so updates before connect or after disconnect are dropped.
 * notifyChange re-lists the directory and posts a RefreshListFunction to the app handler, or runs
 * ClearFragmentFunction once the path no longer exists. getThumbnailDrawable turns "path:type"
 * keys into icons from package archives, MediaStore thumbnails or ThumbnailLoader.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import android.provider.BaseColumns
import android.provider.MediaStore
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.plugin.filesystem.mount.MountEntry
import com.uncopt.android.filebrowser.plugin.filesystem.mount.MountPoints
import com.uncopt.android.filebrowser.sdk.Comparators
import com.uncopt.android.filebrowser.sdk.FastSortItem
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.ItemUtil
import com.uncopt.android.filebrowser.sdk.Label
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.pauseUpdt
import com.uncopt.android.uri.UriUtils
import com.uncopt.callSafely
import java.io.File
import java.util.Collections
import java.util.LinkedList

internal class FileInfoAdapter(plugin: Plugin, item: FileInfo, displayAs: Byte, sortBy: Byte, stackId: Int) : AbstractAdapter(plugin, item, displayAs, sortBy, stackId) {

    /**
     * Stays null until connect runs, and update skips sending while it is null.
     */
    private var handler: Handler? = null
    private var mHandlerThread: HandlerThread? = null

    override fun disconnect() {
        pauseUpdt(false)
        // HandlerThread.quit stops the looper without running messages still in its queue.
        mHandlerThread?.quit()
    }

    override fun connect() {
        pauseUpdt(false)
        // THREAD_PRIORITY_DEFAULT is 0 and THREAD_PRIORITY_BACKGROUND is 10, so the thread runs at
        // (0 + 10) / 2 = 5, between the two.
        val priority = (Process.THREAD_PRIORITY_DEFAULT + Process.THREAD_PRIORITY_BACKGROUND) / 2
        mHandlerThread = HandlerThread(item.toString(), priority)
        mHandlerThread!!.start()
        handler = ContentChangeHandler2(this, this, mHandlerThread!!.looper)
    }

    /**
     * Maps a path below the emulated or legacy mount root onto the external root.
     * Returns null when the path is null, empty or unreadable.
     *
     * @param path Path to be resolved
     */
    private fun resolveMountPath(path: String?): String? {
        if (path.isNullOrEmpty()) {
            return null
        }
        val file = File(path)
        if (!file.canRead()) {
            return null
        }
        val emulatedRoot = MountPoints.instance.emulatedRoot
        // Example: emulatedRoot + "/DCIM/a.jpg" becomes externalRoot + "/DCIM/a.jpg". Only the
        // prefix is swapped.
        if (path.startsWith(emulatedRoot)) {
            return MountPoints.instance.externalRoot + path.substring(emulatedRoot.length)
        }
        val legacyRoot = MountPoints.instance.legacyRoot
        if (path.startsWith(legacyRoot)) {
            return MountPoints.instance.externalRoot + path.substring(legacyRoot.length)
        }
        // The canonical path resolves symlinks, so a link that points into the legacy root is
        // mapped too. This runs only after both raw-prefix checks have failed.
        val canonicalPath = file.canonicalPath
        val legacy = MountPoints.instance.legacyRoot
        return if (canonicalPath.startsWith(legacy)) {
            MountPoints.instance.externalRoot + canonicalPath.substring(legacy.length)
        } else path
    }

    // The key is "<path>:<type>", where type '1' is an image, '2' a video and '3' a package archive.
    override fun getThumbnailDrawable(context: Context?, key: String, pos: Int): Drawable? {
        val len = key.length
        // The key must end with ':' and one type character. For "/x/a.jpg:1" the length is 10,
        // key[8] is ':' and key[9] is '1'.
        if (len < 2 || key[len - 2] != ':') {
            return null
        }
        val nopath = UriUtils.instance.getDecodedPath(key.substring(0, len - 2))
        // When the path is empty or unreadable, this falls back to ThumbnailLoader on the decoded
        // path. It returns null if decoding gave null.
        val resolvedPath = resolveMountPath(nopath) ?: return nopath?.let { ThumbnailLoader.instance.loadDrawable(it) }
        // These strings are MediaStore volume names for getContentUri. Paths under the external
        // root or "/mnt" query the external volume.
        val isExternal =
            if (resolvedPath.startsWith(MountPoints.instance.externalRoot) || resolvedPath.startsWith("/mnt")) "external" else "internal"
        return when (key[len - 1]) {
            '3' -> {
                val packageManager = context?.getPackageManager() ?: return null
                val packageInfo = packageManager.getPackageArchiveInfo(resolvedPath, 0)
                val appInfo = packageInfo?.applicationInfo ?: return null
                appInfo.apply {
                    // Pointing both source dirs at the archive lets loadIcon read the icon from an
                    // uninstalled package file.
                    sourceDir = resolvedPath
                    publicSourceDir = resolvedPath
                }.loadIcon(packageManager)
            }
            else -> {
                val contentResolver = context?.getContentResolver() ?: return null
                val bitmap: Bitmap? = when {
                    // Internal paths skip MediaStore and get their drawable from ThumbnailLoader
                    // at the end.
                    isExternal == "internal" -> null
                    key[len - 1] == '1' -> {
                        val cursor = contentResolver.query(
                            MediaStore.Images.Media.getContentUri(isExternal),
                            arrayOf(BaseColumns._ID),
                            MediaStore.MediaColumns.DATA + " LIKE ?",
                            arrayOf(resolvedPath),
                            null
                        )
                        // The open cursor is handed to ImageThumbnailFunction and is not closed in
                        // this branch. callSafely supplies the resulting bitmap.
                        if (cursor?.moveToFirst() == true) {
                            callSafely(
                                ImageThumbnailFunction(
                                    cursor,
                                    contentResolver
                                )
                            )
                        } else {
                            // With no MediaStore row, the cursor is closed and a scan of the file
                            // URI is requested, so later calls may find the entry. For now the
                            // bitmap is null.
                            cursor?.close()
                            context?.let {
                                val uri = UriUtils.instance.buildUri("file", null, resolvedPath)
                                MediaQueryHelper.instance.scanFile(it, uri)
                            }
                            null
                        }
                    }
                    else -> {
                        // Any type character other than '1', '2' or '3' gives a null bitmap and
                        // uses the ThumbnailLoader fallback.
                        if (key[len - 1] == '2') {
                            val cursor = contentResolver.query(
                                MediaStore.Video.Media.getContentUri(isExternal),
                                arrayOf(BaseColumns._ID),
                                MediaStore.MediaColumns.DATA + " LIKE ?",
                                arrayOf(resolvedPath),
                                null
                            )
                            if (cursor?.moveToFirst() == true) {
                                callSafely(
                                    VideoThumbnailFunction(
                                        cursor,
                                        contentResolver
                                    )
                                )
                            } else {
                                cursor?.close()
                                context?.let {
                                    val uri = UriUtils.instance.buildUri("file", null, resolvedPath)
                                    MediaQueryHelper.instance.scanFile(it, uri)
                                }
                                null
                            }
                        } else {
                            null
                        }
                    }
                }

                when  {
                    // Used whenever no MediaStore bitmap was obtained: for internal paths,
                    // unscanned files, query failures and other types.
                    bitmap == null -> ThumbnailLoader.instance.loadDrawable(resolvedPath)
                    else -> BitmapDrawable(bitmap)
                }
            }
        }
    }

    init {
        val rawPath = item.toString()
        // Mount entries get a trailing slash before listing, so "/mnt/usb" is listed as
        // "/mnt/usb/". Other items use the decoded path as it is.
        val path = if (item is MountEntry) {
            if (rawPath.endsWith("/")) {
                UriUtils.instance.getDecodedPath(rawPath)!!
            } else {
                UriUtils.instance.getDecodedPath(rawPath)!! + '/'
            }
        } else {
            UriUtils.instance.getDecodedPath(item.toString())!!
        }
        val items = ShellFileLister.instance.listFiles(plugin.id, path)
        // An empty listing leaves itemList empty, with no labels and no index update.
        if (0 < items.size) {
            // Each label takes a fresh id from plugin.id, the same counter passed to the lister.
            val dirs = Label(
                plugin.context.resources.getString(StringRes.directories),
                0,
                plugin.id.incrementAndGet(),
                item.toString()
            )
            val files = Label(
                plugin.context.resources.getString(StringRes.files),
                2,
                plugin.id.incrementAndGet(),
                item.toString()
            )
            itemList.addAll(items)
            itemList.add(dirs)
            itemList.add(files)
            // The labels are sorted together with the entries. checkLabels and updateIndices run
            // only after the final order is fixed.
            Collections.sort(itemList, Comparators.instance.getSortComparator(sortBy))
            ItemUtil.instance.checkLabels(itemList)
            updateIndices()
        }
    }

    /**
     * The map is ignored. Every call just queues a content-change message on the background
     * handler.
     */
    override fun update(map: Map<*, *>?) {
        handler?.sendEmptyMessage(What.CONTENT_CHANGED.value)
    }

    internal fun notifyChange(plugin: Plugin, adapter: ListAdapter, item: Item, itemList: MutableList<FastSortItem>, sortBy: Byte) {
        val path = item.toString()
        // A null result from exists means the directory is gone, so the fragment is cleared
        // instead of refreshed.
        if (plugin.exists(path) == null) {
            callSafely(
                ClearFragmentFunction(
                    this,
                    path
                )
            )
        } else {
            // Same trailing-slash rule for mount entries as in the constructor.
            val procPath = if (item is MountEntry) {
                if (path.endsWith("/")) {
                    UriUtils.instance.getDecodedPath(path)!!
                } else {
                    UriUtils.instance.getDecodedPath(path)!! + '/'
                }
            } else {
                UriUtils.instance.getDecodedPath(item.toString())!!
            }
            // sortFiles receives the current itemList. A null result means no refresh is posted.
            val sorted = ShellFileLister.instance.sortFiles(plugin.id, procPath, itemList, sortBy)
            // Reuse the returned list when it is already mutable, otherwise copy it
            val items: MutableList<FastSortItem>? = when (sorted) {
                null -> null
                is ArrayList<FastSortItem> -> sorted
                is LinkedList<FastSortItem> -> sorted
                else -> ArrayList<FastSortItem>(sorted)
            }
            if (items != null) {
                val dirs = Label(
                    plugin.context.resources.getString(StringRes.directories),
                    0,
                    plugin.id.incrementAndGet(),
                    path
                )
                val files = Label(
                    plugin.context.resources.getString(StringRes.files),
                    2,
                    plugin.id.incrementAndGet(),
                    path
                )
                // New label objects with new ids are added on every refresh, then sorted and
                // checked just as in the constructor.
                items.add(dirs)
                items.add(files)
                Collections.sort(items, Comparators.instance.getSortComparator(sortBy))
                ItemUtil.instance.checkLabels(items)
                // Posted to the app-wide handler together with the old list and the new items, so
                // the list swap happens on that handler's thread.
                FileBrowserInstance.instance.handler.post(RefreshListFunction(itemList, items, adapter))
            }
        }
    }

    override fun canSearch(): Boolean {
        // This uses the decoded form of the adapter's own string, not item's. Undecodable paths
        // and paths under "/proc/" are never searchable. All others defer to the base class.
        val pathStr = UriUtils.instance.getDecodedPath(toString())
        return if (pathStr == null || pathStr.startsWith("/proc/")) {
            false
        } else {
            super.canSearch()
        }
    }
}
