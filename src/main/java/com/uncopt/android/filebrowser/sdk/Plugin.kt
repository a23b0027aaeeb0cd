package com.uncopt.android.filebrowser.sdk

import android.app.Application
import android.content.Context
import android.net.Uri
import android.preference.PreferenceScreen
import android.view.View
import android.widget.ListAdapter
import com.uncopt.android.task.TaskObject
import com.uncopt.android.uri.UriUtils
import com.uncopt.LogDispatcher
import java.io.File
import java.io.OutputStream
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Plugin interface to serve files from a specific storage to the FileBrowser app.
 */
interface Plugin {

    fun getContext(): Context
    fun getApplication(): Application
    fun getName(): String
    fun getPackageName(): String
    fun getPluginUris(): Array<String> = arrayOf(toString())
    /**
     * Default characters rejected in item names. Plugins with other rules override this.
     */
    fun getIllegalCharacters(): String = "/\n\r\t`?*\\<>|\":"
    fun contains(uri: String): Boolean
    /**
     * Creates a folder under the given root folder.
     * @param rootUri the folder under which the new folder will be created
     * @param name the name of the folder to create
     */
    fun mkdir(rootUri: String, name: String): String?

    /**
     * Creates a file under the given root folder.
     * @param rootUri the folder under which the new file will be created
     * @param name name of the file to be created
     */
    fun mkfile(rootUri: String, name: String): String?

    /**
     * Deletes the file or folder specified by the {@code uri}.
     */
    fun rm(uri: String, recursive: Boolean)
    /**
     * Sets the file permissions of the specified collection of files/folders
     */
    fun setPermissions(files: Set<String>, octal: String, recursive: Boolean)
    /**
     * Changes the owner of the specified collection of files/folders
     */
    fun setOwner(files: Set<String>, owner: String, recursive: Boolean)
    fun setGroup(files: Set<String>, group: String, recursive: Boolean)
    fun rename(itemUri: String, name: String): Any?
    /**
     * Copies or moves the {@code sourceUri} to {@code targetParentUri}/{@code fileName}.
     * @param id the id of the task
     * @param stackId the id of the calling fragment
     * @param sourceUri the source uri
     * @param targetParentUri the parent destination folder uri
     * @param fileName the new name of the file/folder
     * @param cut if the source is moved instead of copied
     */
    fun paste(id: Long, stackId: Int, sourceUri: String, targetParentUri: String, fileName: String, cut: Boolean): String?
    /**
     * Same as the previous one but with an existing {@link File} as source.
     * @param id the id of the task
     * @param stackId the id of the calling fragment
     * @param file the source {@link File}
     * @param targetParentUri the parent destination folder uri
     * @param fileName the new name of the file/folder
     * @param sourceUriToDelete the source uri to delete afterwards, if any
     */
    fun paste(id: Long, stackId: Int, file: File, targetParentUri: String, fileName: String, sourceUriToDelete: String?): String?

    /**
     * Creates a zip file named {@code name} in the folder {@code rootUri} with the content of {@code uris}.
     * @param id the id of the task
     * @param stackId the id of the calling fragment
     */
    fun zip(id: Long, stackId: Int, rootUri: String, name: String, uris: Set<String>): Any?
    fun zip(id: Long, stackId: Int, application: Application, out: OutputStream,
            baseUri: String, uris: Set<String>) {

        val resolver = application.getContentResolver()!!
        var collectionUris = HashSet<String>()
        for (itemUri in uris) {
            // Only the uris returned by listFiles are zipped. A null listing adds nothing, and the
            // HashSet drops duplicates but gives no entry order.
            listFiles(itemUri)?.let{collectionUris.addAll(it)}
        }
        val zout = ZipOutputStream(out)
        zout.setMethod(ZipOutputStream.DEFLATED)
        zout.setLevel(7)
        // Entry names are the decoded path after this base path, so every zipped uri must share
        // the base's decoded prefix. The isUnderBase check enforces this.
        val rootRealPath = UriUtils.getDecodedPath(UriUtils.stripQuery(baseUri))!!
        for (uri in collectionUris) {
            if (UriUtils.isUnderBase(baseUri, uri)) {
                val map = hashMapOf<String, Any>("sourceUri" to uri)
                // A progress update is sent for each item before it is written, including folders.
                processUpdt(getApplication(), id, map, stackId)
                val uriRealPath = UriUtils.getDecodedPath(UriUtils.stripQuery(uri))!!
                val name = uriRealPath.substring(rootRealPath.length)

                // An empty name is the base itself, and it gets no entry.
                if (name.isEmpty()) {
                    continue
                }
                // entries ending with a slash are folders
                if (name[name.length - 1] == '/') {
                    zout.putNextEntry(ZipEntry(name))
                    zout.closeEntry()
                    continue
                }
                try {
                    // The stream is opened before putNextEntry, so a file that cannot be opened
                    // leaves no empty entry behind.
                    val fin = resolver.openInputStream(Uri.parse(wrapContentUri(application, uri)))!!
                    zout.putNextEntry(ZipEntry(name))
                    try {
                        val buffer = ByteArray(1024)
                        var count: Int
                        do {
                            count = fin.read(buffer, 0, 1024)
                            if (count > 0)
                                zout.write(buffer, 0, count)
                        } while (count >= 0)
                    } finally {
                        // The entry is closed even when reading fails, so the next putNextEntry
                        // starts cleanly.
                        zout.closeEntry()
                        fin.close()
                    }
                } catch (e: Exception) {
                    LogDispatcher.error(null, "Failed to add file $name to zip.", e)
                }

            }
        }
        // Closing the ZipOutputStream writes the central directory and also closes out.
        zout.close()
    }

    /**
     * Listing of the files under a folder. The order can be changed with the comparator {@code sort}.
     * @param uri the uri of the folder to list files from
     * @param sort the sort order of the list
     */
    fun listFiles(uri: String, sort: Comparator<*>? = Comparators.instance.searchComparator): List<String>?
    fun pipeOut(pipe: File, uri: String, su: Boolean)
    /**
     * @param su whether or not to write using root access
     */
    fun pipeIn(pipe: File, uri: String, su: Boolean, fork: Boolean)
    fun delete(uris: Collection<String>, recursive: Boolean = true): Any? {
        // The returned task removes the uris in order and reports "success" only if every rm
        // returns. An exception stops the remaining deletions.
        return object: TaskObject {
            override fun run(): String {
                for (uri in uris) {
                    rm(uri, recursive)
                }
                return "success"
            }
            override fun abort() {}
            override fun failure(canceled: Boolean) {}
            override fun post(abort: Runnable?) {}
            override fun pre() {}
            override fun success(s: String) {}
        }
    }
    fun newFolder(rootUri: String, name: String): Any? {
        return object: TaskObject {

            override fun run(): String? {
                return mkdir(rootUri, name)
            }
            override fun abort() {}
            override fun failure(canceled: Boolean) {}
            override fun post(abort: Runnable?) {}
            override fun pre() {}
            override fun success(s: String) {}
        }
    }

    fun newFile(rootUri: String, name: String): Any? {
        return object: TaskObject {

            override fun run(): String? {
                return mkfile(rootUri, name)
            }
            override fun abort() {}
            override fun failure(canceled: Boolean) {}
            override fun post(abort: Runnable?) {}
            override fun pre() {}
            override fun success(s: String) {}
        }
    }


    //============================== File Spec =============================//

    fun getItem(uri: String, stackId: Int?, fast: Boolean): Any
    fun exists(uri: String): String?

    fun exists(parentUri: String, fileName: String): String? {
        // The file name is encoded and appended directly to the parent without its query, so the
        // parent must already end with a slash.
        return exists(UriUtils.stripQuery(parentUri) + Uri.encode(fileName))
    }
    /**
     * Returns the parent uri of the given uri (query stripped), the scheme's
     * list uri for top-level items, or null for the list itself.
     */
    fun parentUri(uri: String): String? {
        val strippedUri: String? = UriUtils.stripQuery(uri)
        val schemeIndex = strippedUri?.indexOfFirst {
            it == ':'
        } ?:-1
        // A uri without a colon has no scheme and yields no parent.
        if (strippedUri == null || schemeIndex == -1)
            return null
        val scheme = strippedUri.substring(0, schemeIndex)
        val schemePath = strippedUri.substring(schemeIndex + 3)
        if ("/" == schemePath || "list/" == schemePath) {
            return null
        }

        // The search starts two characters before the end so that a folder's own trailing slash is
        // ignored. For "/sdcard/dir/" (length 12) the search starts at index 10 and finds the
        // slash at 7, giving the parent "/sdcard/".
        val availableSpace = schemePath.length - 2
        val lastIndex = schemePath.lastIndexOf('/', availableSpace)
        // An item counts as top-level when no earlier slash exists, or when its first slash is
        // also its last character, as in "host/".
        val atRoot: Boolean = lastIndex < 0 || schemePath.indexOfFirst { it == '/' } == schemePath.length - 1
        var parentUri: String?
        if (atRoot) {
            val dashIndex = scheme.indexOf('-')
            parentUri = if (dashIndex < 0) {
                "$scheme://list/"
            } else
                "${scheme.substring(0, dashIndex)}-0://list/"
        } else {
            var path = schemePath.substring(0, lastIndex + 1)
            if (path.endsWith("*/")) {
                path = path.substring(0, path.length - 2)
            }
            parentUri = scheme + "://" + path
        }
        return parentUri
    }

    fun search(adapter: ListAdapter, rootUri: String, constraint: String, isCaseSensitive: Boolean = false, searchTextInFile: Boolean = false, minSize: Long = -1L, maxSize: Long = -1L, from: Long = -1L, to: Long = -1L): Runnable

    fun getView(item: Any, position: Int, convertView: View?, displayAs: Byte = DISPLAY_AS_LIST): View
    fun canSort(uri: String): Boolean = true

    fun isSelectable(adapter: ListAdapter?): Boolean {
        adapter?.let {
            // A null adapter is never selectable.
            return com.uncopt.android.filebrowser.sdk.isSelectable(it)
        }
        return false
    }
    fun execute(view: View, item: Any, adapter: ListAdapter)
    fun createPreferences(uri: String, preferenceScreen: PreferenceScreen?): List<*>
    fun browse(displayAs: Byte, sortBy: Byte, stackId: Int): ListAdapter
    fun browse(item: Any, displayAs: Byte, sortBy: Byte, stackId: Int, adapter: ListAdapter?): ListAdapter
    fun createSearchAdapter(adapter: ListAdapter?, rootUri: String, stackId: Int, displayAs: Byte, sortBy: Byte): ListAdapter

    companion object {
        const val SDK_VERSION = 26
        const val SORT_ALPHA: Byte = 0
        const val SORT_ALPHA_REV: Byte = 1
        const val SORT_SIZE: Byte = 2
        const val SORT_SIZE_REV: Byte = 3
        const val SORT_TIME: Byte = 4
        const val SORT_TIME_REV: Byte = 5
        const val VIEW_TYPE_LABEL = 0
        const val VIEW_TYPE_SIMPLE = 1
        const val VIEW_TYPE_NORMAL = 2
        const val VIEW_TYPE_COMPLEX = 3
        const val VIEW_TYPE_SPECIAL = 4
        const val DISPLAY_AS_LIST: Byte = 0
        const val DISPLAY_AS_GRID: Byte = 1
        const val DISPLAY_AS_SEARCH_LIST: Byte = 2
        const val DISPLAY_AS_SEARCH_GRID: Byte = 3
        const val MESSAGE_REMOVE_FRAGMENT = 7452
        const val MESSAGE_START_FRAGMENT_PREFERENCE = 7453
        const val MESSAGE_START_FRAGMENT_DIALOG = 7454
        const val MESSAGE_START_FRAGMENT = 7455
        const val MESSAGE_DROPDOWN = 7456
        const val MESSAGE_RUN_SPINNER_TASK = 7458
        const val MESSAGE_RUN_SETTINGS_TASK = 7459
    }

    val id: AtomicInteger

    fun toString(pluginUri: String): String = toString()

    fun getViewType(item: Any, displayAs: Byte = DISPLAY_AS_LIST): Int
    /**
     * Default delay in milliseconds.
     */
    fun getMessageDelay(): Long = 5000L
}
