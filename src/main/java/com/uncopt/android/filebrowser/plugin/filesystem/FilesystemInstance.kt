/*
 * Presents the local filesystem to the file browser as a plugin that does almost all of its work
 * by running shell commands through RootShell, most of them prefixed with RootShell.suPath. It
 * reads the results back from the stdout and stderr lists of ProcessResult. File URIs are decoded
 * to paths by UriUtils, and directory URIs end in '/', which several methods strip before calling
 * the shell. Lookup and listing go through MountPoints and ShellFileLister, while browse, getView
 * and getViewType turn mount entries, FileInfo items and labels into adapters and recycled list or
 * grid views. Create, copy, move and delete paths register or unregister the affected URIs with
 * MediaQueryHelper. One AtomicInteger counter is shared by the plugin, its root item, its search
 * items and its listers.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.app.Application
import android.net.Uri
import android.os.Build
import android.preference.PreferenceScreen
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ListAdapter
import com.uncopt.LogDispatcher
import com.uncopt.android.filebrowser.Dimen
import com.uncopt.android.filebrowser.Drawable2
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.PluginManager
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.format.formatDateTime
import com.uncopt.android.filebrowser.functions.RootShell
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.filebrowser.plugin.filesystem.mount.MountEntry
import com.uncopt.android.filebrowser.plugin.filesystem.mount.MountPointType
import com.uncopt.android.filebrowser.plugin.filesystem.mount.MountPoints
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.ItemWrapper
import com.uncopt.android.filebrowser.sdk.Label
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.SearchItem
import com.uncopt.android.filebrowser.sdk.SearchItemAdapter
import com.uncopt.android.filebrowser.sdk.Typefaces
import com.uncopt.android.filebrowser.sdk.getDrawable
import com.uncopt.android.filebrowser.sdk.getFileIconResOrd
import com.uncopt.android.filebrowser.sdk.getTypeface
import com.uncopt.android.filebrowser.sdk.processUpdt
import com.uncopt.android.filebrowser.stack.StackKeys
import com.uncopt.android.findView
import com.uncopt.android.uri.Flags
import com.uncopt.android.uri.UriUtils
import com.uncopt.android.widget.FastTextView
import com.uncopt.process.ProcessResult
import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.concurrent.atomic.AtomicInteger

/**
 * Holds only the factory and the plugin class, with no state of its own.
 */
object FilesystemInstance {

    /**
     * Returns a new plugin on each call; the caller's counter is shared, so every id the plugin
     * hands out continues that counter's sequence.
     */
    fun createPlugin(application: Application, id: AtomicInteger): FilesystemPlugin {
        return FilesystemPlugin(application, id)
    }

    class FilesystemPlugin(val app: Application, val i: AtomicInteger): Plugin {
        /**
         * Takes the next id at construction, so creating a plugin advances the shared counter by
         * one.
         */
        private val rootItem: RootItem = RootItem(i.incrementAndGet())
        private val sdkVersion = Build.VERSION.SDK_INT

        override fun getApplication(): Application {
            return app
        }

        override fun getContext(): Application {
            return app
        }

        override val id: AtomicInteger
            get() = i

        /**
         * The property id already compiles to a JVM getter named getId, so this explicit function
         * needs another JVM name to avoid a signature clash; both return the same counter.
         */
        @JvmName("idCounter")
        fun getId(): AtomicInteger {
            return i
        }

        override fun getName(): String {
            return "Files"
        }

        override fun getPackageName(): String {
            // Throws NullPointerException if the application has no package name.
            return app.packageName!!
        }

        // Wraps a value in single quotes for the shell, escaping embedded single quotes.
        private fun shellQuote(value: String?): String {
            // For example, it's becomes 'it'\''s': the quote is closed, an escaped quote is
            // emitted, and the quote is reopened.
            return "'" + value.toString().replace("'", "'\\''") + "'"
        }

        override fun contains(uri: String): Boolean {
            return uri.startsWith("file://") && !(UriUtils.getQueryParams(uri)?.containsKey("bookmark") ?: false)
        }

        /**
         * Asks the fileinfo helper about the path and returns the URI that ShellFileLister builds
         * from the first output line. It returns null when there is no result, when anything is
         * written to stderr, or when nothing is printed.
         */
        override fun exists(uri: String): String? {
            var path = UriUtils.getDecodedPath(uri)!!
            // The trailing '/' of a directory URI is dropped so the helper gets /sdcard rather
            // than /sdcard/.
            if (UriUtils.getFileType(uri) == Flags.directory()) {
                path = path.substring(0, path.length - 1)
            }
            // The root path becomes empty after stripping, so the helper then runs with no
            // argument.
            val cmd = RootShell.suPath + (if (path.length == 0) "fileinfo" else "fileinfo " + shellQuote(path))
            val res = RootShell.runCommand(cmd)
            if (res == null || res.err.size > 0) return null
            if (res.out.isEmpty()) return null
            // Only the first output line is parsed; any further lines are not read.
            val fileInfo = ShellFileLister.parseFileInfo(getId(), path, res.out.iterator().next())
            return fileInfo.uri
        }

        /**
         * Starts a FilePipe that fills the named pipe from the URI's content; the su and fork
         * flags are not passed on.
         */
        override fun pipeIn(pipe: File, uri: String, su: Boolean, fork: Boolean) {
            FilePipe(pipe, uri).startInputTask()
        }

        /**
         * Starts a FilePipe in the opposite direction, writing the pipe's content to the URI; su
         * is not passed on.
         */
        override fun pipeOut(pipe: File, uri: String, su: Boolean) {
            FilePipe(pipe, uri).startOutputTask()
        }

        /**
         * A non-directory URI is returned alone in a one-element list. For a directory, the
         * presence of '*' decides between ShellFileLister resolution and the searchlist helper.
         */
        override fun listFiles(uri: String, sort: Comparator<*>?): List<String>? {
            if (UriUtils.getFileType(uri) != Flags.directory()) {
                return arrayListOf(uri)
            }
            val ret: MutableList<String>
            // Here the URI is resolved to an item first and its children are then listed. The
            // comparator is applied only in this branch.
            if (uri.indexOf('*') != -1) {
                val vectorized = ShellFileLister.resolveItem(getId(), uri, null)
                val fileInfos = ShellFileLister.listChildren(getId(), vectorized, false)

                ret = ArrayList<String>(fileInfos.size)
                for (fileInfo in fileInfos) {
                    ret.add(fileInfo.uri)
                }
                if (sort != null) {
                    // The comparator arrives with an unknown element type and is cast on the
                    // assumption that it compares String URIs; a comparator of another type fails
                    // inside sort.
                    @Suppress("UNCHECKED_CAST")
                    Collections.sort(ret, sort as Comparator<in String>)
                }
            } else {
                // The searchlist helper walks the decoded path, and each output line becomes a URI
                // with the original scheme and no query.
                val res = RootShell.runCommand(RootShell.suPath + "searchlist " + shellQuote(UriUtils.getDecodedPath(uri)))

                // When there is no result or stderr is non-empty, the directory is returned alone,
                // just as a plain file would be.
                if (res == null || res.err.size > 0) return arrayListOf(uri)

                // The directory comes first, followed by the output lines in the helper's order,
                // so three output lines give four URIs.
                ret = ArrayList<String>(res.out.size + 1)
                ret.add(uri)
                val scheme = UriUtils.getScheme(uri)!!
                for (outString in res.out) {
                    ret.add(UriUtils.buildUri(scheme, null, outString))
                }
            }
            return ret
        }

        override fun browse(displayAs: Byte, sortBy: Byte, stackId: Int): ListAdapter {
            // The root adapter gets the same counter, so items it creates draw ids from the
            // plugin's sequence.
            return RootAdapter(this, rootItem, i, displayAs, sortBy, stackId)
        }

        /**
         * FileInfo items get a FileInfoAdapter. Archive entries, archive files and any other
         * object get an ArchiveEntryInfoAdapter, with other objects first wrapped in ItemWrapper.
         * Only the archive adapter receives the previous adapter.
         */
        override fun browse(item: Any, displayAs: Byte, sortBy: Byte, stackId: Int, adapter: ListAdapter?): ListAdapter {
            return when(item) {
                is ArchiveEntryInfo -> ArchiveEntryInfoAdapter(this, item as Item, displayAs, sortBy, stackId, adapter)
                is ArchiveFileInfo -> ArchiveEntryInfoAdapter(this, item as Item, displayAs, sortBy, stackId, adapter)
                is FileInfo -> FileInfoAdapter(this, item, displayAs, sortBy, stackId)
                else -> ArchiveEntryInfoAdapter(this, ItemWrapper(item) as Item, displayAs, sortBy, stackId, adapter)
            }
        }

        /**
         * A URI without '*' is first matched against the mount list by string form and then looked
         * up through ShellFileLister. A URI with '*' is resolved with the stack id instead.
         */
        override fun getItem(uri: String, stackId: Int?, fast: Boolean): Any {
            if (uri.indexOf('*') == -1) {
                for (mount in MountPoints.listMounts(getId(), fast)) {
                    if (mount.toString() == uri) return mount
                }
                val path = UriUtils.getDecodedPath(uri)!!

                val infos: List<FileInfo>
                // The directory's trailing '/' is removed before listing, as in exists.
                if (UriUtils.getFileType(uri) == Flags.directory()) {
                    infos = ShellFileLister.listFiles(getId(), path.substring(0, path.length - 1))
                } else {
                    infos = ShellFileLister.listFiles(getId(), path)
                }

                val l = infos.size
                // Exactly one entry is required. Zero or several entries are logged with their
                // count and then raise UnsupportedOperationException.
                if (l == 1) return infos.get(0)
                LogDispatcher.error("FILEBROWSER", "Failed to build item for uri: " + uri + ", infos: " + l)
                throw UnsupportedOperationException()
            } else {
                return ShellFileLister.resolveItem(getId(), uri, stackId)
            }
        }

        /**
         * Binds one row or cell. Tags on the view and icon record which background, icon and
         * thumbnail state are already applied, so a recycled convertView only gets the drawables
         * that differ.
         */
        override fun getView(item: Any, position: Int, convertView: View?, displayAs: Byte): View {
            val inflater = LayoutInflater.from(app)!!
            val uri = item.toString()
            val size: Int
            // Grid modes request icons at a fixed size of 64, whereas list modes use the scale3c
            // dimension in pixels.
            if (displayAs == Plugin.DISPLAY_AS_GRID || displayAs == Plugin.DISPLAY_AS_SEARCH_GRID) {
                size = 64
            } else {
                size = app.resources!!.getDimensionPixelSize(Dimen.scale3c)
            }
            // Labels use their own layout with an upper-cased name and return before any icon,
            // background or tag work.
            if (item is Label) {
                val v1 = convertView ?: inflater.inflate(LayoutIds.label_row, null, false)!!
                v1.setBackgroundResource(Drawable2.scaled_header_separator)
                val nameView = findView(v1, ViewIds.item_name) as FastTextView
                nameView.setText(item.name.uppercase())
                return v1
            }
            // Search modes use the complex layouts for every item, while list and grid modes use
            // simple layouts for mount entries and normal ones otherwise. Any other mode throws. A
            // convertView is reused as given, so it must come from the same view type that
            // getViewType reports.
            var view = when {
                displayAs == Plugin.DISPLAY_AS_SEARCH_LIST
                        -> convertView ?: inflater.inflate(LayoutIds.complex_row, null, false)!!
                displayAs == Plugin.DISPLAY_AS_SEARCH_GRID
                        -> convertView ?: inflater.inflate(LayoutIds.complex_cell, null, false)!!
                displayAs == Plugin.DISPLAY_AS_LIST -> if (item is MountEntry) {
                    convertView ?: inflater.inflate(LayoutIds.simple_row, null, false)!!
                } else {
                    convertView ?: inflater.inflate(LayoutIds.normal_row, null, false)!!
                }
                displayAs == Plugin.DISPLAY_AS_GRID -> if (item is MountEntry) {
                    convertView ?: inflater.inflate(LayoutIds.simple_cell, null, false)!!
                } else {
                    convertView ?: inflater.inflate(LayoutIds.normal_cell, null, false)!!
                }
                else -> throw IllegalArgumentException()
            }

            val itemName = findView(view, ViewIds.item_name) as FastTextView
            val itemIcon = findView(view, ViewIds.item_icon) as ImageView

            // These views exist only in some layouts, hence the nullable lookups and the safe
            // calls below.
            val itemDetails = view.findViewById<View>(ViewIds.item_details)
            val itemDate = view.findViewById(ViewIds.item_date) as? FastTextView
            val itemSize = view.findViewById(ViewIds.item_size) as? FastTextView
            val pathName = view.findViewById(ViewIds.path_name) as? FastTextView

            val fileType = UriUtils.getFileType(uri)
            // Details are hidden for directories and shown for everything else.
            if (itemDetails != null) {
                if (fileType == Flags.directory()) {
                    itemDetails.visibility = View.GONE
                } else {
                    itemDetails.visibility = View.VISIBLE
                }
            }

            // typefaces are applied only once per inflated view
            val isDone = view.getTag(ViewIds.done) as? Boolean
            // A recycled view without the done tag is treated like a new one and gets its
            // typefaces here.
            if (convertView == null || isDone != true) {
                val typeface = getTypeface(app, Typefaces.ROBOTO_CONDENSED)
                itemName.typeface = typeface
                itemDate?.typeface = typeface
                itemSize?.typeface = typeface
                pathName?.typeface = typeface
                view.setTag(ViewIds.done, true);
            }

            // Exactly one of cell and row is true, because every other display mode has already
            // thrown above.
            val cell = displayAs == Plugin.DISPLAY_AS_GRID || displayAs == Plugin.DISPLAY_AS_SEARCH_GRID
            val row = displayAs == Plugin.DISPLAY_AS_LIST || displayAs == Plugin.DISPLAY_AS_SEARCH_LIST
            // Directories and any item that is not a FileInfo get a fixed icon. Only non-directory
            // FileInfo items get per-file icons, sizes and dates.
            if (fileType == Flags.directory() || item !is FileInfo) {
                if (item is MountEntry) {
                    if (row) {
                        // The background_optimizer tag holds the background last applied, so
                        // setBackgroundDrawable runs only when the kind changes.
                        if (view.getTag(ViewIds.background_optimizer) != Drawables.ROW) {
                            view.setBackgroundDrawable(getDrawable(app, Drawables.ROW))
                            view.setTag(ViewIds.background_optimizer, Drawables.ROW)
                        }
                    } else {
                        if (view.getTag(ViewIds.background_optimizer) != Drawables.CELL) {
                            view.setBackgroundDrawable(getDrawable(app, Drawables.CELL))
                            view.setTag(ViewIds.background_optimizer, Drawables.CELL)
                        }
                    }

                    // The icon follows the mount category, and any category other than these four
                    // throws.
                    val id = when(item.category) {
                        MountPointType.FILESYSTEM -> Drawables.IC_FILESYSTEM
                        MountPointType.DEVICE_STORAGE -> Drawables.IC_DEVICE
                        MountPointType.EXTERNAL_SDCARD -> Drawables.IC_SDCARD
                        MountPointType.USB_STORAGE -> Drawables.IC_USB
                        else -> throw IllegalArgumentException()
                    }
                    // The image_optimizer tag holds the icon id last set. On a change in a grid
                    // cell, the thumbnail tags and top padding from a previously shown file are
                    // cleared before the icon is swapped.
                    if (itemIcon.getTag(ViewIds.image_optimizer) != id) {
                        if (cell) {
                            view.setTag(ViewIds.image_thumbnail, null)
                            view.setTag(ViewIds.image_thumbnail_extra, null)
                            view.setTag(ViewIds.image_thumbnail_pos, null)
                            if (itemIcon.paddingTop > 0) itemIcon.setPadding(0,0,0,0)
                        }

                        itemIcon.setImageDrawable(getDrawable(app, id, size))
                        itemIcon.setTag(ViewIds.image_optimizer, id)
                    } else if (cell) {
                        view.setTag(ViewIds.image_thumbnail, null)
                        view.setTag(ViewIds.image_thumbnail_extra, null)
                        view.setTag(ViewIds.image_thumbnail_pos, null)
                    }
                } else {
                    // Folders and other non-file items that are not mount entries use the striped
                    // backgrounds.
                    if (row) {
                        if (view.getTag(ViewIds.background_optimizer) != Drawables.STRIPED_ROW) {
                            view.setBackgroundDrawable(getDrawable(app, Drawables.STRIPED_ROW))
                            view.setTag(ViewIds.background_optimizer, Drawables.STRIPED_ROW)
                        }
                    } else {
                        if (view.getTag(ViewIds.background_optimizer) != Drawables.STRIPED_CELL) {
                            view.setBackgroundDrawable(getDrawable(app, Drawables.STRIPED_CELL))
                            view.setTag(ViewIds.background_optimizer, Drawables.STRIPED_CELL)
                        }
                    }

                    if (itemIcon.getTag(ViewIds.image_optimizer) != Drawables.IC_FOLDER) {
                        if (cell) {
                            view.setTag(ViewIds.image_thumbnail, null)
                            view.setTag(ViewIds.image_thumbnail_extra, null)
                            view.setTag(ViewIds.image_thumbnail_pos, null)
                            if (itemIcon.paddingTop > 0) itemIcon.setPadding(0,0,0,0)
                        }

                        itemIcon.setImageDrawable(getDrawable(app, Drawables.IC_FOLDER, size))
                        itemIcon.setTag(ViewIds.image_optimizer, Drawables.IC_FOLDER)
                    } else if (cell) {
                        view.setTag(ViewIds.image_thumbnail, null)
                        view.setTag(ViewIds.image_thumbnail_extra, null)
                        view.setTag(ViewIds.image_thumbnail_pos, null)
                    }
                }
            } else {
                // Files whose type flag is alternate get the striped alternate backgrounds, and
                // other files the plain ones.
                if (fileType == Flags.alternate()) {
                    if (row) {
                        if (view.getTag(ViewIds.background_optimizer) != Drawables.STRIPED_ALTERNATE_ROW) {
                            view.setBackgroundDrawable(getDrawable(app, Drawables.STRIPED_ALTERNATE_ROW))
                            view.setTag(ViewIds.background_optimizer, Drawables.STRIPED_ALTERNATE_ROW)
                        }
                    } else {
                        if (view.getTag(ViewIds.background_optimizer) != Drawables.STRIPED_ALTERNATE_CELL) {
                            view.setBackgroundDrawable(getDrawable(app, Drawables.STRIPED_ALTERNATE_CELL))
                            view.setTag(ViewIds.background_optimizer, Drawables.STRIPED_ALTERNATE_CELL)
                        }
                    }
                } else {
                    if (row) {
                        if (view.getTag(ViewIds.background_optimizer) != Drawables.ROW) {
                            view.setBackgroundDrawable(getDrawable(app, Drawables.ROW))
                            view.setTag(ViewIds.background_optimizer, Drawables.ROW)
                        }
                    } else {
                        if (view.getTag(ViewIds.background_optimizer) != Drawables.CELL) {
                            view.setBackgroundDrawable(getDrawable(app, Drawables.CELL))
                            view.setTag(ViewIds.background_optimizer, Drawables.CELL)
                        }
                    }
                }
                // Both casts hold because this branch is reached only when the item is a FileInfo.
                itemSize?.setText((item as FileInfo).displayLength)
                itemDate?.setText((item as FileInfo).getTime().formatDateTime())

                // Cells compare the URI with the one stored under image_thumbnail_extra. Highlight
                // is true only when the cell now shows a different URI, and in that case the media
                // type, URI and position are stored.
                val dimageUri = if (cell) uri else null
                val highlight = dimageUri != null && dimageUri != view.getTag(ViewIds.image_thumbnail_extra)
                if (highlight) {
                    val extension = UriUtils.getMediaType(uri)
                    view.setTag(ViewIds.image_thumbnail, extension)

                    view.setTag(ViewIds.image_thumbnail_extra, uri)
                    view.setTag(ViewIds.image_thumbnail_pos, position)
                }

                // Rows always check the icon, but cells only when their URI changed. For example,
                // a recycled cell that shows the same URI again keeps its current image untouched.
                if (highlight || row) {

                    // The per-file icon id is compared with the image_optimizer tag, so an
                    // unchanged id skips loading the drawable.
                    val id = getFileIconResOrd(app, uri)
                    if (itemIcon.getTag(ViewIds.image_optimizer) != id) {
                        if (cell && itemIcon.paddingTop > 0) itemIcon.setPadding(0,0,0,0)

                        itemIcon.setImageDrawable(getDrawable(app, id, size))
                        itemIcon.setTag(ViewIds.image_optimizer, id)
                    }
                }
            }

            val thumbView = view.findViewById<View>(ViewIds.thumb)
            if (thumbView != null) {
                // A new listener bound to the current item is set on each bind, so a recycled view
                // never opens the dropdown for its previous item.
                thumbView.setOnClickListener(DropdownClickListener(thumbView, item));
            }

            if (item is MountEntry) {
                // Mount entries show a category string instead of a file name, and unknown
                // categories throw as they do for the icon.
                itemName.setText(when (item.category) {
                    MountPointType.FILESYSTEM -> StringRes.filesystem
                    MountPointType.DEVICE_STORAGE -> StringRes.device_storage
                    MountPointType.EXTERNAL_SDCARD -> StringRes.external_sdcard
                    MountPointType.USB_STORAGE -> StringRes.usb_mass_storage
                    else -> throw IllegalArgumentException()
                })
            } else {
                val query = UriUtils.getQueryParams(uri)
                // A softlink query parameter takes precedence over hardlink, and the chosen value
                // is passed to setLink beside the file name.
                val s = if (query != null) query["softlink"] ?: query["hardlink"] else null
                if (s != null) {
                    itemName.setText(UriUtils.getFileName(uri))
                    itemName.setLink(s)
                } else {
                    itemName.setText(UriUtils.getFileName(uri))
                }
            }
            pathName?.setText(UriUtils.getDecodedPath(uri))

            return view
        }

        /**
         * Must agree with the layout choice in getView. Labels and mount entries have their own
         * types, FileInfo is complex only in search modes, and any other item throws.
         */
        override fun getViewType(item: Any, displayAs: Byte): Int {
            return when(item) {
                is Label -> Plugin.VIEW_TYPE_LABEL
                is MountEntry -> Plugin.VIEW_TYPE_SIMPLE
                is FileInfo -> {
                    val complex = displayAs == Plugin.DISPLAY_AS_SEARCH_LIST
                            || displayAs == Plugin.DISPLAY_AS_SEARCH_GRID
                    if (complex) Plugin.VIEW_TYPE_COMPLEX else Plugin.VIEW_TYPE_NORMAL
                }
                else -> throw UnsupportedOperationException()
            }
        }

        override fun createSearchAdapter(adapter: ListAdapter?, rootUri: String, stackId: Int, displayAs: Byte, sortBy: Byte): ListAdapter {
            // Each search adapter wraps a new SearchItem that takes the next id from the shared
            // counter.
            return SearchItemAdapter(this, adapter, SearchItem(getId().incrementAndGet(), rootUri), stackId, displayAs, sortBy)
        }

        override fun search(adapter: ListAdapter, rootUri: String, constraint: String, isCaseSensitive: Boolean, searchTextInFile: Boolean, minSize: Long, maxSize: Long, from: Long, to: Long): Runnable {
            // Adapters that are not search adapters get a runnable that does nothing.
            if (adapter !is SearchItemAdapter) return runnable(NoOpFunction)
            // Old results are cleared by a message posted to FileBrowserInstance.handler; the
            // search itself runs only when the returned Runnable is run.
            FileBrowserInstance.handler.post(runnable(ClearSearchResultsAction(adapter)))
            // rootUri is the search page's uri; its "search" query is not part of the folder's path.
            val path = UriUtils.getDecodedPath(UriUtils.stripQuery(rootUri))

            var c = constraint
            // For a case-insensitive search the lower-case form is encoded first.
            if (!isCaseSensitive) c = c.lowercase()

            // The command takes the form searchlist 'path' followed by a hex string, and for
            // case-insensitive searches a space and a second hex string.
            var cmd = RootShell.suPath + "searchlist " + shellQuote(path) + " "
            // the constraint is passed as hex of its UTF-32BE bytes; case-insensitive searches add the upper-case form
            var bytes = c.toByteArray(charset("UTF-32BE"))
            var builder = StringBuilder()
            // Each byte becomes two hex digits, zero-padded. For ab, the UTF-32BE bytes 00 00 00
            // 61 00 00 00 62 give 0000006100000062.
            for (b in bytes) {
                val part = Integer.toHexString(b.toInt() and 0xFF).lowercase()
                if (part.length == 1) builder.append('0')
                builder.append(part)
            }
            // The upper-case form is built from the original constraint. For example, a
            // case-insensitive Ab sends 0000006100000062 0000004100000042.
            if (!isCaseSensitive) {
                builder.append(' ')
                c = constraint.uppercase()
                bytes = c.toByteArray(charset("UTF-32BE"))
                for (b in bytes) {
                    val part = Integer.toHexString(b.toInt() and 0xFF).lowercase()
                    if (part.length == 1) builder.append('0')
                    builder.append(part)
                }
            }
            cmd += builder.toString()

            // SearchFilesAction runs the finished command and fills the adapter.
            return runnable(SearchFilesAction(this, adapter, cmd))
        }

        override fun createPreferences(uri: String, preferenceScreen: PreferenceScreen?): List<Any> {
            throw UnsupportedOperationException()
        }

        override fun delete(uris: Collection<String>, recursive: Boolean): Any? {
            // An empty collection yields an EmptyResultTask and never consults PluginManager.
            if (uris.isEmpty()) return EmptyResultTask()
            val first = uris.iterator().next() as String
            // The owner is chosen from the first URI only. If no plugin claims it, a
            // RuntimeException is thrown, and if another plugin claims it, the whole collection
            // goes to that plugin.
            val plugin = PluginManager.getPluginForUri(first) ?: throw RuntimeException("No plugin for " + first)
            if (plugin != this) return plugin.delete(uris, recursive)
            // The returned task does the deleting when the caller runs it.
            return DeleteFilesTask(this, uris, recursive)
        }

        override fun execute(view: View, item: Any, adapter: ListAdapter): Unit {
            throw UnsupportedOperationException()
        }

        override fun mkdir(rootUri: String, name: String): String? {
            val path = "" + UriUtils.getDecodedPath(rootUri) + name + '/'
            RootShell.runCommand("mkdir " + shellQuote(path))
            MediaQueryHelper.register(app, UriUtils.buildUri("file", null, path))
            return UriUtils.buildUri("file", null, path)
        }

        override fun mkfile(rootUri: String, name: String): String? {
            val path = UriUtils.getDecodedPath(rootUri) + name
            // Redirecting /dev/null creates an empty file or truncates an existing one. As in
            // mkdir, the parent URI must end with '/'.
            RootShell.runCommand("cat /dev/null > " + shellQuote(path))
            MediaQueryHelper.register(app, UriUtils.buildUri("file", null, path))
            return UriUtils.buildUri("file", null, path)
        }

        override fun rm(uri: String, recursive: Boolean) {
            val path = UriUtils.getDecodedPath(uri)!!

            // A recursive removal passes -f to the delete helper; otherwise the path is passed
            // alone.
            val res: ProcessResult? = if (recursive) {
                RootShell.runCommand(RootShell.suPath + "delete -f " + shellQuote(path))
            } else {
                RootShell.runCommand(RootShell.suPath + "delete " + shellQuote(path))
            }
            // The URI is unregistered only when a result exists and stderr is empty.
            if (res == null || res.err.size > 0) return
            MediaQueryHelper.unregister(app, UriUtils.buildUri("file", null, path))
        }

        override fun paste(id: Long, stackId: Int, file: File, targetParentUri: String, fileName: String, sourceUriToDelete: String?): String? {
            // The file name is URI-encoded before it is appended and decoded back into a path. For
            // example, a b.txt becomes a%20b.txt in the URI and a b.txt in the path.
            var targetUri = "" + targetParentUri + Uri.encode(fileName)
            var targetPath = UriUtils.getDecodedPath(targetUri)!!

            try {
                val path = file.canonicalPath
                // The lister is run on the source's canonical path. A single entry means its
                // modification time is known.
                val fis = ShellFileLister.listFiles(getId(), path)
                val res: ProcessResult? = if (fis.size == 1) {

                    val lastMod = fis.get(0).lastModified
                    // The to helper writes the target and sets its time in seconds, so a
                    // lastModified of 5500 ms is passed as 5.
                    RootShell.runCommand("cat " + shellQuote(path) + " | " + RootShell.suPath + "to " + shellQuote(targetPath) + " " + (lastMod / 1000))
                } else {
                    // Without a single entry, a plain redirect copies the content and the target
                    // keeps the time of the copy.
                    RootShell.runCommand("cat " + shellQuote(path) + " > " + shellQuote(targetPath))
                }
                // Only a null result fails here. The source is removed only when the copy wrote
                // nothing to stderr.
                if (res == null) {
                    return null
                }
                logCommandResult(res)
                if (sourceUriToDelete != null && res.err.size == 0) {
                    val srcPlugin = PluginManager.getPluginForUri(sourceUriToDelete)
                    srcPlugin?.rm(sourceUriToDelete, false)
                }
                // The target is registered even when stderr had output.
                MediaQueryHelper.register(app, targetUri)
                return targetUri
            } catch (e: Exception) {
                LogDispatcher.error(null, "Paste failed for " + targetUri + ".")
                return null
            }
        }

        /**
         * Logs at debug level only and never throws. Callers still check the result for null
         * themselves.
         */
        private fun logCommandResult(res: ProcessResult?) {
            if(res == null) {
                LogDispatcher.debug(null, "Command failed")
            } else if(res.err.size > 0) {
                LogDispatcher.debug(null, "Command executed with errors:\n" + TextUtils.join("\n", res.err))
            }
        }

        override fun paste(id: Long, stackId: Int, sourceUri: String, targetParentUri: String, fileName: String, cut: Boolean): String? {
            // The target plugin decides where the file lands. If exists does not return a URI for
            // the name, mkfile creates one, and null is returned when neither gives a URI.
            val targetPlugin = PluginManager.getPluginForUri(targetParentUri) ?: return null
            val targetUri = targetPlugin.exists(targetParentUri, fileName) ?: targetPlugin.mkfile(targetParentUri, fileName) ?: return null

            val sourcePath = UriUtils.getDecodedPath(sourceUri)!!
            val targetPath = UriUtils.getDecodedPath(targetUri)!!

            // Progress is reported with the source URI before any data moves.
            val pasteResverRef = hashMapOf(StackKeys.KEY_SOURCE_URI to sourceUri)
            processUpdt(app, id, pasteResverRef, stackId)

            if (cut) {
                val res = RootShell.runCommand(RootShell.suPath + "move " + shellQuote(sourcePath) + " " + shellQuote(targetPath))
                // A null result counts as one error line, so the move succeeds only when a result
                // exists with empty stderr.
                if ((res?.err?.size ?: 1) <= 0) {
                    MediaQueryHelper.register(app, targetUri)
                    MediaQueryHelper.unregister(app, sourceUri)
                    return targetUri
                }

                // moving failed, fall back to copy and delete
                val fis = ShellFileLister.listFiles(getId(), sourcePath)
                // The copy mirrors the file-based paste: it keeps the time when the lister finds
                // exactly one entry and uses a plain redirect otherwise.
                val res2: ProcessResult? = if (fis.size == 1) {
                    val lastMod = fis.get(0).lastModified
                    RootShell.runCommand("cat " + shellQuote(sourcePath) + " | " + RootShell.suPath + "to " + shellQuote(targetPath) + " " + (lastMod / 1000))
                } else {
                    RootShell.runCommand("cat " + shellQuote(sourcePath) + " > " + shellQuote(targetPath))
                }
                logCommandResult(res2)

                // Without a result the operation gives up. When stderr has output, the target URI
                // is still returned and the source is left in place.
                if (res2 == null) return null

                // The source is deleted only after a copy with empty stderr. It is unregistered
                // only when that delete also leaves stderr empty.
                if (res2.err.size == 0) {
                    MediaQueryHelper.register(app, targetUri)
                    val res3 = RootShell.runCommand(RootShell.suPath + "delete " + shellQuote(sourcePath))
                    if (res3 != null && res3.err.size == 0) {
                        MediaQueryHelper.unregister(app, sourceUri)
                    }
                }

                return targetUri
            } else {
                // The lister returns a command template and the source's modification time. Each
                // %1s in the template is replaced with the su path.
                var (cmd, lastMod) = ShellFileLister.buildCommandWithTime(getId(), sourceUri, null)

                cmd = cmd.replace("%1s", RootShell.suPath!!)

                if (cmd.contains("%2s")) {
                    var ref = sourceUri
                    val trim = ref.indexOf("*/")
                    if (trim >= 0) {
                        ref = ref.substring(0, trim)
                    }

                    val extension = MimeTypeRegistry.getExtension(ref)
                    val pipeTmp = RootShell.createPipe(extension)
                    PluginManager.pipeOut(pipeTmp, ref)
                    cmd = cmd.replace("%2s", pipeTmp.canonicalPath)
                }

                // A file target is written directly, and the to helper sets its time only when
                // lastMod is positive.
                if (UriUtils.getScheme(targetUri) == "file") {
                    if (lastMod > 0) {
                        val res2 = RootShell.runCommand(cmd + " | " + RootShell.suPath + "to " + shellQuote(targetPath) + " " + (lastMod / 1000))
                        logCommandResult(res2)
                        if (res2 == null) return null
                    } else {
                        val res2 = RootShell.runCommand(cmd + " > " + shellQuote(targetPath))
                        logCommandResult(res2)
                        if (res2 == null) return null
                    }
                } else {

                    // Any other target gets a temporary pipe stamped with lastMod and handed to
                    // the target plugin through pipeIn before the command writes into it.
                    val extension = MimeTypeRegistry.getExtension(targetUri)
                    val pipeTmp = RootShell.createPipe(extension)
                    pipeTmp.setLastModified(lastMod)
                    PluginManager.pipeIn(pipeTmp, targetUri, true)
                    if (lastMod > 0) {

                        val res2 = RootShell.runCommand(cmd + " | " + RootShell.suPath + "to " + shellQuote(pipeTmp.canonicalPath) + " " + (lastMod / 1000))
                        logCommandResult(res2)
                        if (res2 == null) return null
                    } else {
                        val res2 = RootShell.runCommand(cmd + " > " + shellQuote(pipeTmp.canonicalPath))
                        logCommandResult(res2)
                        if (res2 == null) return null
                    }
                }

                // Returned whenever a result exists, even if stderr had output.
                return targetUri
            }
        }

        override fun rename(itemUri: String, name: String): Any? {
            // The rename happens only when the caller runs the returned task.
            return MoveFileTask(this, itemUri, name)
        }

        override fun setGroup(files: Set<String>, group: String, recursive: Boolean) {
            // Each file gets its own command, with -R when recursive. Only the first stderr line
            // is logged, and a null result is not reported.
            if (files.isEmpty()) return
            for (file in files) {
                val path = UriUtils.getDecodedPath(file)
                if (recursive) {
                    val res = RootShell.runCommand("chgrp -R " + shellQuote(group) + " " + shellQuote(path))
                    if (res != null && res.err.size > 0) {
                        val message = res.err.iterator().next()
                        LogDispatcher.error(null, "Error executing chgrp -R " + group + " '" + path + "': " + message)
                    }
                } else {
                    val res = RootShell.runCommand("chgrp " + shellQuote(group) + " " + shellQuote(path))
                    if (res != null && res.err.size > 0) {
                        val message = res.err.iterator().next()
                        LogDispatcher.error(null, "Error executing chgrp " + group + " '" + path + "': " + message)
                    }
                }
            }
        }

        override fun setOwner(files: Set<String>, owner: String, recursive: Boolean) {
            // Works the same way as setGroup, with chown and the quoted owner.
            if (files.isEmpty()) return
            for (file in files) {
                val path = UriUtils.getDecodedPath(file)
                if (recursive) {
                    val res = RootShell.runCommand("chown -R " + shellQuote(owner) + " " + shellQuote(path))
                    if (res != null && res.err.size > 0) {
                        val message = res.err.iterator().next()
                        LogDispatcher.error(null, "Error executing chown -R " + owner + " '" + path + "': " + message)
                    }
                } else {
                    val res = RootShell.runCommand("chown " + shellQuote(owner) + " " + shellQuote(path))
                    if (res != null && res.err.size > 0) {
                        val message = res.err.iterator().next()
                        LogDispatcher.error(null, "Error executing chown " + owner + " '" + path + "': " + message)
                    }
                }
            }
        }

        override fun setPermissions(files: Set<String>, octal: String, recursive: Boolean) {
            // Works the same way as setGroup. The octal string, such as 755, reaches chmod as
            // given.
            if (files.isEmpty()) return
            for (file in files) {
                val path = UriUtils.getDecodedPath(file)
                if (recursive) {
                    val res = RootShell.runCommand("chmod -R " + shellQuote(octal) + " " + shellQuote(path))
                    if (res != null && res.err.size > 0) {
                        val message = res.err.iterator().next()
                        LogDispatcher.error(null, "Error executing chmod -R " + octal + " '" + path + "': " + message)
                    }
                } else {
                    val res = RootShell.runCommand("chmod " + shellQuote(octal) + " " + shellQuote(path))
                    if (res != null && res.err.size > 0) {
                        val message = res.err.iterator().next()
                        LogDispatcher.error(null, "Error executing chmod " + octal + " '" + path + "': " + message)
                    }
                }
            }
        }

        /**
         * Wraps a function value in a Runnable. The no-op, clear and search actions are all passed
         * to it as () -> Unit values.
         */
        private fun runnable(action: () -> Unit) = Runnable { action() }

        override fun zip(id: Long, stackId: Int, rootUri: String, name: String, uris: Set<String>): Any? {
            // Archiving happens only when the caller runs the returned task, which gets the ids,
            // the parent URI, the archive name and the source URIs.
            return ZipToFileTask(this, stackId, uris, id, rootUri, name)
        }
    }
}
