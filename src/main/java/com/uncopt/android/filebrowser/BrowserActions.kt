/*
 * Gathers the browser's user actions in one singleton and carries each out in one of three ways.
 * Dialogs and the preferences screen are not shown directly: a Message is posted to
 * FileBrowserInstance.handler with a What code, the fragment or dialog object in obj and, for
 * dialogs, the stack id under "STACKID" in its Bundle. Slower work (delete, rename, bookmarks,
 * permissions, archives, command line) is handed to TaskExecutors.schedule, which runs a worker
 * and then passes its result to success, progress, failure or cancel callbacks. Sharing and
 * opening go through toContentUri and explicit intents that carry the shared intentFlags.
 */
package com.uncopt.android.filebrowser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ListAdapter
import android.widget.Toast
import android.preference.PreferenceManager
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.mime.ActivityEntry
import com.uncopt.android.filebrowser.mime.MimeType
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.filebrowser.plugin.bookmark.BookmarkItem
import com.uncopt.android.filebrowser.plugin.filesystem.FileInfo
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.ItemWrapper
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.setDisplayAsByte
import com.uncopt.android.filebrowser.sdk.wrapContentOrProxyUri
import com.uncopt.android.filebrowser.settings.TabbedPreferencesFragment
import com.uncopt.android.filebrowser.state.Clipboard
import com.uncopt.android.filebrowser.ui.AbstractActionBar
import com.uncopt.android.filebrowser.ui.BottomActionBar
import com.uncopt.android.filebrowser.ui.dialog.BookmarkRenameDialog
import com.uncopt.android.filebrowser.ui.dialog.CreateFileDialog
import com.uncopt.android.filebrowser.ui.dialog.CreateFolderDialog
import com.uncopt.android.filebrowser.ui.dialog.DeleteDialog
import com.uncopt.android.filebrowser.ui.dialog.DetailsDialog
import com.uncopt.android.filebrowser.ui.dialog.ExtractDialog
import com.uncopt.android.filebrowser.ui.dialog.FileItemMenu
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.task.DelegatingTaskObject
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.TaskObject
import com.uncopt.android.task.schedule
import com.uncopt.android.uri.Flags
import com.uncopt.android.uri.UriUtils
import java.io.File

object BrowserActions {
    /**
     * Returns the singleton itself, so callers that ask for an instance get the same object.
     */
    val instance get() = this

    /**
     * Added to every view and share intent built here: the target may start in a separate task, is
     * kept out of the history stack, and is cleared when its task is reset.
     */
    private val intentFlags = Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY or
            Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET

    /**
     * Pasting needs both a plugin and an adapter; if either is null the call does nothing.
     */
    fun paste(plugin: Plugin?, adapter: ListAdapter?) {
        if (plugin != null && adapter != null) {
            Clipboard.paste(
                FileBrowserInstance.context,
                plugin,
                adapter
            )
        }
    }

    /**
     * The handler receives START_FRAGMENT_PREFERENCE with a fresh TabbedPreferencesFragment as
     * obj.
     */
    fun showPreferences() {
        val msg = Message()
        msg.what = What.START_FRAGMENT_PREFERENCE.getValue()
        msg.obj = TabbedPreferencesFragment()
        FileBrowserInstance.handler.sendMessage(msg)
    }

    /**
     * No popup is built here; the call only refreshes the bottom action bar.
     */
    fun showSortPopup(actionBar: BottomActionBar) {
        actionBar.refresh()
    }

    /**
     * Finds the first child that the bar reports as its display-as view; target stays null if no
     * child matches or the bar is not a BottomActionBar.
     */
    fun toggleDisplayAs(actionBar: AbstractActionBar, adapter: ListAdapter?) {
        val count = actionBar.childCount
        var target: View? = null
        for (i in 0 until count) {
            val currentChild = actionBar.getChildAt(i)
            if ((actionBar is BottomActionBar) && actionBar.isDisplayAsView(currentChild)) {
                target = currentChild
                break
            }
        }
        // The cast requires a BottomActionBar; any other AbstractActionBar throws
        // ClassCastException here.
        val newValue = (actionBar as BottomActionBar).toggleDisplayAs(target, adapter)
        // A null result leaves everything unchanged; otherwise the new mode is stored on the stack
        // that owns this bar and pushed to the adapter, so both agree.
        if (newValue != null) {
            StackManager.stackForView(actionBar).displayAs = newValue
            adapter?.setDisplayAsByte(newValue)
        }
    }

    /**
     * Nothing happens without a plugin; the title falls back to "New File" if the string lookup
     * yields null.
     */
    fun showCreateFileDialog(plugin: Plugin?, root: Any, stackId: Int) {
        if (plugin != null) {
            var title = FileBrowserInstance.context.getString(StringRes.new_file)
            if (title == null) {
                title = "New File"
            }
            // The dialog travels as obj and the stack id travels again in the Bundle, so the
            // handler can read it without knowing the dialog type.
            val msg = Message()
            msg.what = What.START_FRAGMENT_DIALOG.getValue()
            msg.obj = CreateFileDialog(plugin, title, root, stackId)
            // keep stack ID in message
            val args = Bundle()
            args.putInt("STACKID", stackId)
            msg.data = args
            FileBrowserInstance.handler.sendMessage(msg)
        }
    }

    /**
     * Same flow as showCreateFileDialog, with a CreateFolderDialog and "New Folder" as the
     * fallback title.
     */
    fun showCreateFolderDialog(plugin: Plugin?, root: Any, stackId: Int) {
        if (plugin != null) {
            var title = FileBrowserInstance.context.getString(StringRes.new_folder)
            if (title == null) {
                title = "New Folder"
            }
            val msg = Message()
            msg.what = What.START_FRAGMENT_DIALOG.getValue()
            msg.obj = CreateFolderDialog(plugin, title, root, stackId)
            // keep stack ID in message
            val args = Bundle()
            args.putInt("STACKID", stackId)
            msg.data = args
            FileBrowserInstance.handler.sendMessage(msg)
        }
    }

    fun openCommandLine() {
        // CurrentDirectoryFunction runs first, and CommandLineLauncher is called only when it
        // succeeds, receiving its result.
        TaskExecutors.schedule(CurrentDirectoryFunction, success = CommandLineLauncher)
    }

    /**
     * A non-Item object is wrapped in ItemWrapper; a null obj throws at the !! instead of
     * returning a visibility.
     */
    fun getVisibilityFor(obj: Any?): Int {
        val itemw: Item = obj as? Item ?: ItemWrapper(obj!!)
        val path = obj.toString()
        // wildcard paths and locked types cannot be modified
        val w = (path.indexOf("*") != -1) || (
                UriUtils.getFileType(path) == Flags.lockedType())
        // Wildcards and locked types always give GONE; otherwise VISIBLE only if the item can
        // modify content. For example, a path containing "*.txt" gives GONE whatever
        // canModifyContent would say.
        val visibility = if (w) View.GONE else if (itemw.canModifyContent())
            View.VISIBLE else View.GONE
        return visibility
    }

    /**
     * Returns true only when getPackageInfo succeeds; a null PackageManager or a
     * NameNotFoundException both give false.
     */
    private fun isPackageInstalled(activity: Activity, packageName: String): Boolean {
        val pm = activity.packageManager
        if (pm != null) {
            try {
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                return true
            } catch (e: PackageManager.NameNotFoundException) {
                // do nothing. Application not installed. Continue as normal
            }
        }
        return false
    }

    /**
     * Unlike the other dialog actions, this one needs no plugin and checks nothing before posting.
     */
    fun showDetailsDialog(fileInfo: FileInfo, stackId: Int) {
        val msg = Message()
        msg.what = What.START_FRAGMENT_DIALOG.getValue()
        msg.obj = DetailsDialog(fileInfo)
        // keep stack ID in message
        val args = Bundle()
        args.putInt("STACKID", stackId)
        msg.data = args
        FileBrowserInstance.handler.sendMessage(msg)
    }

    /**
     * Wraps the single uri in a one-element list so that single and multiple deletes share one
     * path.
     */
    fun deleteUri(plugin: Plugin?, uri: String, stackId: Int) {
        val del = ArrayList<Any?>(1)
        del.add(uri)
        deleteItems(plugin, del, stackId)
    }

    /**
     * The delete_warning_key preference, true by default, decides the path: on, a confirmation
     * DeleteDialog is posted; off, the plugin deletes at once.
     */
    fun deleteItems(plugin: Plugin?, uris: Collection<*>, stackId: Int) {
        if (plugin != null) {
            val ctx = FileBrowserInstance.context
            val prefs = PreferenceManager.getDefaultSharedPreferences(ctx)
            if (prefs.getBoolean(ctx.getString(StringRes.delete_warning_key), true)) {
                val msg = Message()
                msg.what = What.START_FRAGMENT_DIALOG.getValue()
                // The cast is unchecked, so elements are not verified to be Strings at this point.
                msg.obj = DeleteDialog(plugin, uris as Collection<String>, stackId, false)
                // keep stack ID in message
                val args = Bundle()
                args.putInt("STACKID", stackId)
                msg.data = args
                FileBrowserInstance.handler.sendMessage(msg)
            } else {
                // call delete method
                val ret = plugin.delete(uris as Collection<String>)
                // A plugin result that is already a TaskObject is used as is; any other result is
                // wrapped, and a null result throws at the !!.
                val to: TaskObject = if (ret is TaskObject) ret else DelegatingTaskObject(ret!!)
                // Progress, failure and cancel handlers all wrap the same task object, and success
                // gets only the stack id.
                TaskExecutors.schedule(
                    TaskRunner(to), // run the task for deleting
                    progress = TaskPoster(to),
                    success = DialogResultHandler(stackId),
                    failure = TaskFailureHandler(to),
                    cancel = TaskAbortHandler(to)
                )
            }
        }
    }

    /**
     * If the plugin reports no parent uri, nothing is shown. Otherwise the parent's listing is
     * loaded in the background and the rename dialog opens only on success, prefilled with the
     * current file name.
     */
    fun renameItem(plugin: Plugin?, adapter: ListAdapter?, item: Any, stackId: Int) {
        if (plugin != null) {
            val uri = item.toString()
            val parentUri = plugin.parentUri(uri)
            if (parentUri != null) {
                // UriUtils must yield a file name for this uri, or the !! throws before any task
                // is scheduled.
                val fileName = UriUtils.getFileName(uri)!!
                TaskExecutors.schedule(
                    ItemLoader(parentUri, plugin),
                    success = RenameDialogLauncher(item, fileName, adapter, plugin, stackId)
                )
            }
        }
    }

    fun addBookmark(item: Item) {
        // Only items that can be browsed become bookmarks; for others the call does nothing.
        // Saving runs in the background, and a toast follows on success.
        if (item.canBrowse()) {
            val context = FileBrowserInstance.context
            TaskExecutors.schedule(BookmarkSaver(context, item), success = BookmarkAddedToast(context))
        }
    }

    fun removeBookmark(uri: String) {
        val context = FileBrowserInstance.context
        // ListRefreshRunner is the progress callback, so the visible list can refresh while the
        // bookmark is being removed.
        TaskExecutors.schedule(
            BookmarkRemover(context, uri),
            progress = ListRefreshRunner,
            success = BookmarkRemovedToast(context)
        )
    }

    /**
     * Requires both a plugin and a non-null bookmark file name; otherwise no dialog is posted.
     */
    fun renameBookmark(item: BookmarkItem, plugin: Plugin?, stackId: Int) {
        if (plugin != null) {
            val fileName = item.fileName
            if (fileName != null) {
                val msg = Message()
                msg.what = What.START_FRAGMENT_DIALOG.getValue()
                msg.obj = BookmarkRenameDialog(plugin, fileName, item, stackId)
                // keep stack ID in message
                val args = Bundle()
                args.putInt("STACKID", stackId)
                msg.data = args
                FileBrowserInstance.handler.sendMessage(msg)
            }
        }
    }

    fun setItemPermissions(plugin: Plugin?, item: Item, stackId: Int) {
        // Wraps the item in a one-element set so that single and multi-selection share
        // setSelectionPermissions.
        val set = HashSet<Any?>(1)
        set.add(item)
        setSelectionPermissions(plugin, set, stackId)
    }

    fun setSelectionPermissions(plugin: Plugin?, items: Set<*>, stackId: Int) {
        // An empty set or a null plugin does nothing. Only the first element returned by the
        // iterator decides the flow, so in a mixed set the flow depends on iteration order.
        if (plugin != null && items.size != 0) {
            val item = items.iterator().next()
            // FileInfo items get full permission info loaded before StartPermissionsDialog; any
            // other item gets only its capabilities and the simpler dialog, and a null element
            // throws at the !!.
            if (item is FileInfo) {
                TaskExecutors.schedule(
                    PermissionInfoSupplier(plugin, item),
                    success = StartPermissionsDialog(plugin, items, stackId)
                )
            } else {
                TaskExecutors.schedule(
                    ItemCapabilitiesProvider(item!!),
                    success = StartSimplePermissionDialog(plugin, items, stackId)
                )
            }
        }
    }

    /**
     * Both clip methods pass their arguments straight to Clipboard with the given clip label.
     */
    fun clipUri(context: Context, uri: String, clip: String) {
        Clipboard.clipUri(context, uri, clip)
    }

    fun clipUris(context: Context, uris: Collection<*>, clip: String) {
        Clipboard.clipUris(context, uris, clip)
    }

    /**
     * Aliases of clipUri and clipUris, with no extra behaviour.
     */
    fun copyToClipboard(context: Context, uri: String, clip: String) = clipUri(context, uri, clip)

    fun copyUrisToClipboard(context: Context, uris: Collection<*>, clip: String) = clipUris(context, uris, clip)

    /**
     * Moving to the parent reuses the whole rename flow, dialog included.
     */
    fun moveToParent(plugin: Plugin?, adapter: ListAdapter?, item: Any, stackId: Int) = renameItem(plugin, adapter, item, stackId)

    fun compressToArchive(
        plugin: Plugin?, root: Any,
        uris: Set<*>, stackId: Int
    ) {
        // The default archive name is the single item's file name, or for several items the
        // current folder's name. When that is null it falls back to the new_archive string, then
        // to "archive".
        if (plugin != null) {
            val ctx = FileBrowserInstance.context
            val sFolder = root.toString()
            var title: String? = "archive"
            if (uris.size == 1) {
                // Items must be Strings here; any other element type throws ClassCastException.
                val item = uris.iterator().next() as String
                title = UriUtils.getFileName(item)
                if (title == null) {
                    title = ctx.getString(StringRes.new_archive)
                    if (title == null) {
                        title = "archive"
                    }
                }
            } else {
                title = UriUtils.getFileName(sFolder)
                if (title == null) {
                    title = ctx.getString(StringRes.new_archive)
                    if (title == null) {
                        title = "archive"
                    }
                }
            }
            // ArchiveNameProvider works out the final name from the suggested title and folder in
            // the background; CreateArchiveLauncher then receives it.
            TaskExecutors.schedule(
                ArchiveNameProvider(title, plugin, sFolder),
                success = CreateArchiveLauncher(
                    plugin,
                    uris, stackId, root
                )
            )
        }
    }

    /**
     * Only the text after the last dot is removed for the suggested folder name, so
     * "photos.tar.gz" gives "photos.tar" and a name without a dot is used whole.
     */
    fun extractArchive(plugin: Plugin?, root: Any, uri: String, stackId: Int) {
        if (plugin != null) {
            val msg = Message()
            msg.what = What.START_FRAGMENT_DIALOG.getValue()
            val extFileName = UriUtils.getFileName(uri)
            // The uri must yield a file name, or the !! throws before the dialog is posted.
            val idx = extFileName!!.lastIndexOf(".")
            val fileNameNoExt: String
            if (idx < 0) {
                fileNameNoExt = extFileName
                msg.obj = ExtractDialog(plugin, uri, fileNameNoExt, root, stackId)
            } else {
                fileNameNoExt = extFileName.substring(0, idx)
                msg.obj = ExtractDialog(plugin, uri, fileNameNoExt, root, stackId)
            }
            // keep stack ID in message
            val args = Bundle()
            args.putInt("STACKID", stackId)
            msg.data = args
            FileBrowserInstance.handler.sendMessage(msg)
        }
    }

    fun shareUri(uri: String, stackId: Int) {
        // Shares a single uri through the same path as a multi-item share.
        shareUris(listOf(uri), stackId)
    }

    /**
     * Directories are skipped and only remembered in hasDirs. Each file becomes a content uri, its
     * name is appended to a ", "-separated summary, and a mime type common to all files is
     * narrowed down step by step.
     */
    fun shareUris(uris: Collection<*>, stackId: Int) {
        val rootMimeType = MimeTypeRegistry.getDefaultType()
        var mt: MimeType? = null
        val contentUris = ArrayList<Uri>(uris.size) // one attachment for each item
        val info = StringBuilder()
        var hasDirs = false
        for (item in uris) {
            // Elements must be Strings; any other element type throws at this cast.
            if (UriUtils.getFileType(item as String) == Flags.directoryType()) {
                // do not include folder links
                hasDirs = true
                continue
            }
            contentUris.add(BrowserActions.toContentUri(item))
            // keep a list of shared items
            val fileName: String = UriUtils.getFileName(item)!!
            if (info.isNotEmpty()) {
                info.append(", ").append(fileName)
            } else {
                info.append(fileName)
            }
            // try to determine an ideal mimeType for the resolver that is more specific than */*
            val ext = MimeTypeRegistry.getExtension(fileName)
            val mt2 = if (ext != null) MimeTypeRegistry.getTypeByExtension(ext) else null
            // Any file with an unknown extension resets the type to the root type. Once mt is the
            // root type, the mt != rootMimeType test keeps it there for every later file.
            if (mt2 == null) {
                // no known type for this file, go with default
                mt = rootMimeType
            } else if (mt == null) {
                // use the mime type of the first file, as a best guess
                mt = mt2
            } else if (mt2 != mt && mt2.category != mt && mt != rootMimeType) {
                if (mt.category == null) {
                    mt = rootMimeType
                } else {
                    // We are sharing multiple files, with different mime types.
                    // Find common denominator using category, unless that is root type
                    if (mt.category == mt2.category) {
                        // both most-specific mime types are in the category, use it
                        mt = mt2.category
                    } else {
                        // fall back to the rootMimeType
                        mt = rootMimeType
                    }
                }
            }
        }
        // mt is still null only when every item was a directory or the collection was empty.
        if (mt == null) {
            mt = rootMimeType
        }
        val mainApp = FileBrowserInstance.activity
        val applications = MimeTypeRegistry.resolveIntentHandlers(
            mainApp, Intent.ACTION_SEND, mt,
            null, null, false, false
        )
        // The pair's first value is a completeness flag and its second the matching activities;
        // both casts are unchecked.
        val isComplete: Boolean = applications.first as Boolean
        val activities: List<ActivityEntry> = applications.second as List<ActivityEntry>
        // With no handler only send_failed is shown, even if directories were skipped.
        if (activities.isEmpty()) {
            Toast.makeText(mainApp, StringRes.send_failed, Toast.LENGTH_SHORT).show()
        } else {
            // Skipped folders are reported, and when nothing but folders was selected the method
            // stops after the toast.
            if (hasDirs) {
                Toast.makeText(mainApp, StringRes.send_files_only, Toast.LENGTH_SHORT).show()
                if (contentUris.isEmpty()) return
            }
            // Exactly one handler and a complete result launch it directly with its own mime and
            // no data uri; in all other cases FileItemMenu lets the user choose.
            if (activities.size == 1 && isComplete) {
                // silently start the intent for the only available share action
                val entry: ActivityEntry = activities.iterator().next()
                startActivityWithUri(
                    mainApp, createShareIntent(contentUris, entry, info.toString()),
                    null, entry.mime
                )
            } else {
                // let the user pick the share action
                FileItemMenu.startFragmentDialog(
                    mainApp, activities, contentUris, info.toString(), stackId
                )
            }
        }
    }

    fun launchShareIntent(
        context: Activity, contentUris: ArrayList<Uri>, info: ActivityEntry,
        name: String, uri: String?, mime: String?
    ) {
        // Share data travels in EXTRA_STREAM; uri is passed on so startActivityWithUri can also
        // set intent data when it is given.
        startActivityWithUri(
            context, createShareIntent(contentUris, info, name), uri,
            mime
        )
    }

    fun openWithApp(activity: Activity, info: ActivityEntry, uri: String?, mime: String?) {
        // Opens the uri in the one activity named by the entry, not through the system chooser.
        startActivityWithUri(activity, createViewIntent(info), uri, mime)
    }

    private fun startActivityWithUri(
        activity: Activity, intent: Intent, uri: String?,
        mime: String?
    ) {
        // Without a uri only the type is set; with one, it is converted by toContentUri and set
        // together with the mime type.
        if (uri == null) {
            intent.type = mime
        } else {
            val contentUri = toContentUri(uri)
            intent.setDataAndType(contentUri, mime)
        }
        activity.startActivity(intent)
    }

    /**
     * Builds an explicit ACTION_VIEW intent for the entry's package and activity; data and type
     * are added later by startActivityWithUri.
     */
    private fun createViewIntent(info: ActivityEntry): Intent {
        val ret = Intent(Intent.ACTION_VIEW)
        val packagename: String = info.packageName
        val classname: String = info.activityName
        ret.setClassName(packagename, classname)
        ret.addFlags(intentFlags)
        return ret
    }

    /**
     * Only an existing, readable file: uri is returned as a plain file Uri. Missing or unreadable
     * files and every other scheme go through wrapContentOrProxyUri.
     */
    private fun toContentUri(uri: String): Uri {
        val scheme = UriUtils.getScheme(uri)
        if ("file" == scheme) {
            // we will try to serve the file over file: scheme, if we have permission
            // else use the proxy provider
            val uriPath = UriUtils.getDecodedPath(uri)!!
            val file = File(uriPath)
            if (file.exists() && file.canRead()) {
                // exists and readable
                return Uri.fromFile(file)
            }
            // otherwise wrap it as a content or proxy uri
            return Uri.parse(
                wrapContentOrProxyUri(
                    FileBrowserInstance.context, uri
                )
            )
        }
        return Uri.parse(
            wrapContentOrProxyUri(
                FileBrowserInstance.context,
                uri
            )
        )
    }

    private fun createShareIntent(contentUris: ArrayList<Uri>, info: ActivityEntry, name: String): Intent {
        // More than one uri uses SEND_MULTIPLE; one or none uses SEND. With zero uris no
        // EXTRA_STREAM is added at all.
        val action: String = if (contentUris.size > 1) Intent.ACTION_SEND_MULTIPLE else Intent.ACTION_SEND
        val packagename: String = info.packageName
        val classname: String = info.activityName
        val sendIntent = Intent(action)
        sendIntent.type = info.mime
        // An empty recipient array is passed; the joined file names go into sms_body, subject and
        // title so messaging and mail apps receive a readable text.
        sendIntent.putExtra(Intent.EXTRA_EMAIL, Array<String>(0) { "" })
        sendIntent.putExtra("sms_body", name)
        if (contentUris.size == 1) {
            // Single item to share
            sendIntent.putExtra(Intent.EXTRA_STREAM, contentUris[0])
        } else if (contentUris.size > 1) {
            // Multiple items to share
            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, contentUris)
        }
        // Add the message with a default subject for E-MAIL, SMS and like
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, name)
        sendIntent.putExtra(Intent.EXTRA_TITLE, name)
        sendIntent.setClassName(packagename, classname)
        sendIntent.addFlags(intentFlags)
        return sendIntent
    }
}
