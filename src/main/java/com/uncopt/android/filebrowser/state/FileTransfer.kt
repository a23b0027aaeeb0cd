/*
 * Copies or moves a file or a directory tree from a source plugin into a destination directory,
 * asking the user what to do when names clash. runTransfer lists the source entries and maps each
 * one onto a destination directory through a cache of directories already created. It then hands
 * each entry to pasteOne, which makes a link, creates a directory, pastes natively or streams the
 * data through a pipe. A name clash blocks the worker thread while it polls a dialog every 200 ms.
 * An answer the user asks to remember is kept in state under lock, so later clashes on this
 * instance reuse it without a dialog.
 */
package com.uncopt.android.filebrowser.state

import android.net.Uri
import android.text.TextUtils
import android.widget.ListAdapter
import com.uncopt.LogDispatcher
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.functions.RootShell
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.filebrowser.sdk.Comparators
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.getStack
import com.uncopt.android.filebrowser.stack.StackKeys
import com.uncopt.android.filebrowser.ui.dialog.OverwriteDialog
import com.uncopt.android.filebrowser.ui.dialog.OverwriteWarningDialog
import com.uncopt.android.filebrowser.ui.dialog.UniqueNameGenerator
import com.uncopt.android.filebrowser.updateTask
import com.uncopt.android.task.DelegatingTaskObject
import com.uncopt.android.task.ThreadNameMatcher
import com.uncopt.android.uri.Flags
import com.uncopt.android.uri.UriUtils
import com.uncopt.process.ProcessResult
import java.util.LinkedList
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class FileTransfer {

    /**
     * Guards state; runTransfer reads and writes state only while holding it.
     */
    val lock = ReentrantLock()
    // 0 = ask the user, 1 = a dialog is open, otherwise the remembered answer
    var state = 0
    /**
     * runTransfer only ever clears this field. It polls mDone under the lock handed to
     * showOverwriteDialog, then reads mAnswer and mRememberBox.
     */
    var overwriteDialog: OverwriteDialog? = null
    var warningDialog: OverwriteWarningDialog? = null

    /**
     * Each source gets a name from UniqueNameGenerator, checked against dstFileNames. Every chosen
     * name is added to the set, so later uris in the same call avoid it. This path always passes
     * cut and deleteWarning as false, so it only copies. An empty list returns before dir is read.
     */
    fun pasteAll(id: Long, sourcePlugin: Plugin, uris: List<String>
            , dstPlugin: Plugin, dir: ListAdapter, dstFileNames: MutableSet<String>) {
        if (uris.isEmpty()) return

        // The adapter's string form serves as the destination directory uri; its query is stripped
        // before it is used for name generation.
        val dstDirUri = dir.toString()

        for (uri in uris) {
            val isDir = UriUtils.getFileType(uri) == Flags.directory
            val unique = UniqueNameGenerator.getUniqueName(dstPlugin, UriUtils.stripQuery(dstDirUri)!!, UriUtils.getFileName(uri)!!
                    , isDir, dstFileNames)

            dstFileNames.add(unique)
            pasteSingle(id, sourcePlugin, uri, dstPlugin, dir, false, false, unique)
        }
    }

    fun pasteSingle(id: Long, sourcePlugin: Plugin, uri: String, dstPlugin: Plugin
            , dir: ListAdapter, cut: Boolean, deleteWarning: Boolean, forceFileName: String? = null) {
        // Without a forced name, the source's own file name is used; the !! throws for a uri that
        // has no file name.
        val fileName = forceFileName ?: UriUtils.getFileName(uri)!!

        runTransfer(id, sourcePlugin, uri, dstPlugin, dir, cut, deleteWarning, fileName)
    }

    /**
     * Returns success first. The second element is the destination directory uri when the source
     * is a directory, and null otherwise. runTransfer caches that uri so the directory's children
     * can find their parent. Link query parameters take precedence over every other path.
     */
    fun pasteOne(id: Long, stack: Int, srcUri: String, sourcePlugin: Plugin, dstDirUri: String, dstFileName: String
            , dstPlugin: Plugin, existing: String?, cut: Boolean
            , linkParams: Map<String, String>?
        ) : Pair<Boolean, String?> {
        val data = hashMapOf<String, Any>(StackKeys.sourceUri to srcUri)
        updateTask(FileBrowserInstance.context, id, data, stack)

        if (linkParams != null) {
            return  Pair(createLink(id, stack, srcUri, dstDirUri, dstFileName, dstPlugin
                    , cut, linkParams), null)
        }

        val fileType = UriUtils.getFileType(srcUri)

        // A directory is not copied as a whole. An existing destination directory is reused,
        // otherwise mkdir creates one; runTransfer handles its contents as separate entries.
        if (fileType == Flags.directory) {
            return  Pair(true, existing ?: dstPlugin.mkdir(dstDirUri, dstFileName))
        }

        // remove existing file (overwrite file)
        if (existing != null) {
            dstPlugin.rm(existing, false)
        }

        val dstPluginName = dstPlugin.toString()

        // The paste stays inside the destination plugin when sourcePlugin.toString(dstPluginName)
        // equals the destination name, or when srcUri contains '*'. Otherwise the source writes
        // into a pipe file and the destination pastes from it.
        val useInternal = if (sourcePlugin.toString(dstPluginName).equals(dstPluginName)) {
            true
        } else {
            srcUri.indexOf("*") != -1
        }

        val newUri = if (useInternal) {
            dstPlugin.paste(id, stack, srcUri, dstDirUri, dstFileName, cut)
        } else {
            // The pipe is created with the destination name's extension.
            val ext = MimeTypeRegistry.getExtension(dstFileName)
            val pipeFile = RootShell.createPipe(ext)

            sourcePlugin.pipeOut(pipeFile, srcUri, RootShell.isSuperUserEnabled)
            // On this path the source uri, rather than the cut flag, goes in the last argument,
            // and it is passed only when cutting.
            dstPlugin.paste(id, stack, pipeFile, dstDirUri, dstFileName, if (cut) srcUri else null)
        }

        // Success only means the plugin returned a uri. For files the second element is always
        // null, so nothing is cached for them.
        return Pair(newUri != null, null)
    }

    /**
     * Recreates a link from the 'softlink' or 'hardlink' query parameter, whose value is an
     * encoded target; softlink wins when both are set. It returns true whenever either parameter
     * is present, whatever the commands report.
     */
    private fun createLink(id: Long, stack: Int, srcUri: String, dstDirUri: String, dstFileName: String
            , dstPlugin: Plugin, cut: Boolean, linkParams: Map<String, String>): Boolean {
        val softlink = linkParams["softlink"]
        val hardlink = linkParams["hardlink"]
        val dstUri = "$dstDirUri${Uri.encode(dstFileName)}"

        if (softlink == null && hardlink == null) {
            return false
        }

        if (UriUtils.getScheme(srcUri) == "file" && UriUtils.getScheme(dstDirUri) == "file") {
            if (softlink != null) {
                val dstPath = UriUtils.getDecodedPath(dstUri)
                // If ln fails or writes to stderr, the target text is written into a plain file at
                // the same path, so the entry still exists.
                val cmdResult = RootShell.runCommand("ln -s '${quote(Uri.decode(softlink))}' '${quote(dstPath)}'")
                if (cmdResult == null || cmdResult.err.size > 0) {
                    val cmdResult1 = RootShell.runCommand("echo '${quote(Uri.decode(softlink))}' > '${quote(dstPath)}'")
                    logCommandResult(cmdResult1)
                }

                return true
            }

            if (hardlink != null) {
                val dstPath = UriUtils.getDecodedPath(dstUri)
                val cmdResult = RootShell.runCommand("ln '${quote(Uri.decode(hardlink))}' '${quote(dstPath)}'")
                if (cmdResult == null || cmdResult.err.size > 0) {
                    val cmdResult1 = RootShell.runCommand("echo '${quote(Uri.decode(hardlink))}' > '${quote(dstPath)}'")
                    logCommandResult(cmdResult1)
                }

                return true
            }
        } else if (softlink != null) {
            // create mock file
            dstPlugin.mkfile(dstDirUri, dstFileName)
            // For a non-local destination, an empty entry is created and pipeIn is pointed at its
            // uri. The target text is then echoed into the pipe file.
            val ext = UriUtils.getExtension(dstDirUri)
            val file = RootShell.createPipe(ext)

            dstPlugin.pipeIn(file, dstUri, RootShell.isSuperUserEnabled, true)
            val cmdResult = RootShell.runCommand("echo '${quote(Uri.decode(softlink))}' > '${quote(file.canonicalPath)}'")
            logCommandResult(cmdResult)

            return true
        } else if (hardlink != null) {
            // For a non-local hardlink whose target is not a directory, the target itself is
            // pasted under dstFileName and the returned uri is run as a DelegatingTaskObject. The
            // !! throws if paste returns null. A directory target creates nothing but still
            // returns true.
            if (UriUtils.getFileType(hardlink) != Flags.directory) {
                val uri = dstPlugin.paste(id, stack, hardlink, dstDirUri, dstFileName, cut)!!
                DelegatingTaskObject(uri).run()
            }

            return true
        }

        return false
    }

    // escapes a value for use inside single quotes in a shell command
    private fun quote(value: String?): String = "$value".replace("'", "'\\''")

    /**
     * Only logs; a failed command never changes the caller's result.
     */
    private fun logCommandResult(result: ProcessResult?) {
        if (result == null) {
            LogDispatcher.debug(null, "Command failed")
        } else if (result.err.size > 0) {
            LogDispatcher.debug(null, "Command executed with errors:\n" + TextUtils.join("\n", result.err))
        }
    }

    /**
     * Walks the flat list from listChildUris in order. Each entry's destination directory is
     * derived from its path relative to srcDirPath. The entry is then pasted, or it is resolved
     * against an existing destination entry through dialogs. Deletions collected along the way run
     * after the loop.
     */
    private fun runTransfer(id: Long, sourcePlugin: Plugin, uri: String, dstPlugin: Plugin
                          , dir: ListAdapter, cut: Boolean, deleteWarning: Boolean, forceFileName: String) {
        val fullUri = UriUtils.stripQuery(uri)!!
        // The parent of the top source; it is cut off each entry's parent path to get the part to
        // rebuild under the destination.
        val srcDirPath = UriUtils.getParentPath(UriUtils.getDecodedPath(fullUri), false)!!
        val uris = listChildUris(uri)

        // Stays null when copying, so no source is ever removed.
        val deletableSources = if (cut) LinkedList<String>() else null
        val deletableDst = LinkedList<String>()

        val data = hashMapOf<String, Any>(StackKeys.sourceUri to fullUri)
        updateTask(FileBrowserInstance.context, id, data, dir.getStack())

        // Maps a decoded destination directory path to its uri, seeded with the target directory.
        // An entry is processed only if its parent path is cached, so the contents of a skipped
        // directory are skipped too.
        val dstCache = HashMap<String, String>(10)

        val dirUri = dir.toString()
        val dirPath = UriUtils.getDecodedPath(dirUri)!!
        dstCache[dirPath] = dirUri

        val alphabet = dstPlugin.getIllegalCharacters()
        // Each illegal character becomes '_'; with alphabet ":?", "a:b?" becomes "a_b_".
        val firstName = if (alphabet.isEmpty()) {
            forceFileName
        } else {
            forceFileName.replace(Regex("[$alphabet]"), "_")
        }

        // An aborted thread stops the loop, but the deletion loops below still run.
        while (!uris.isEmpty() && !ThreadNameMatcher.isCurrentThreadAborted()) {
            val currentUri = uris.removeAt(0)
            val linkParams = UriUtils.getQueryParams(currentUri)
            val currentFullUri = UriUtils.stripQuery(currentUri)!!
            val fullPath = UriUtils.getDecodedPath(currentFullUri)!!
            // Suppose srcDirPath is "/sdcard/" and the parent path is "/sdcard/Photos/a/". Then
            // subPath is "Photos/a/" and roPart is "Photos". If the top item was renamed
            // "Photos_1", the entry goes under dirPath + "Photos_1/a/".
            val subPath = UriUtils.getParentPath(fullPath, false)!!.substring(srcDirPath.length)
            val firstSlash = subPath.indexOf('/')
            val parentDir = if (firstSlash == -1) {
                "$dirPath$subPath"
            } else  {
                val roPart = subPath.substring(0, firstSlash)

                if (roPart != firstName) {
                    "$dirPath${firstName}${subPath.substring(firstSlash)}"
                } else {
                    "$dirPath$subPath"
                }
            }

            val dstDir = dstCache[parentDir] ?: continue

            // Only the top source takes the forced name; every other entry keeps its own.
            val fileName = if (uri == currentUri) {
                forceFileName
            } else {
                UriUtils.getFileName(currentUri)!!
            }

            val dstFileName = if (alphabet.isEmpty()) {
                fileName
            } else {
                fileName.replace(Regex("[$alphabet]"), "_")
            }

            val srcFileType = UriUtils.getFileType(currentFullUri)
            // exists yields the existing destination uri or null. Its file type decides whether
            // the destination entry is a directory.
            val dstFileType = dstPlugin.exists(dstDir, dstFileName)
            val srcFileIsDir = srcFileType == Flags.directory
            val dstFileIsDir = UriUtils.getFileType(dstFileType) == Flags.directory

            // && binds tighter than ||. Pasting goes ahead when nothing exists, or when the types
            // match and deleteWarning is false. In that case an existing directory is reused,
            // while a file gets null as existing.
            if (dstFileType == null || srcFileIsDir == dstFileIsDir && !deleteWarning) {
                val data = pasteOne(id, dir.getStack(), currentFullUri, sourcePlugin, dstDir
                        , dstFileName, dstPlugin, if (dstFileIsDir) dstFileType else null, cut, linkParams)

                if (!data.first && data.second != null) {
                    deletableDst.add(data.second!!)
                }

                // addFirst puts later-found source directories ahead of earlier ones, so the most
                // recently collected directory is removed first.
                if (data.first && data.second != null) {
                    dstCache[UriUtils.getDecodedPath(data.second!!)!!] = data.second!!

                    if (deletableSources != null && srcFileIsDir) {
                        deletableSources.addFirst(currentFullUri)
                    }
                }

                continue
            }

            // source and target differ in type: folder vs file
            if (srcFileIsDir != dstFileIsDir ) {
                // remove folder content from current list
                if (srcFileIsDir) {
                    uris.removeAll { UriUtils.isUnderBase(currentFullUri, it) }
                }

                // A new lock is made for each clash and handed to the dialog; polling under it
                // every 200 ms blocks this worker thread until the user answers.
                val lock = ReentrantLock()
                showWarningDialog(lock, dstFileName, dir)

                // wait user action
                while (true) {
                    val done = lock.withLock {
                        warningDialog?.mDone ?: false
                    }

                    if (!done) {
                        Thread.sleep(200)
                        continue
                    }

                    // answer 9: show the dialog again
                    if (warningDialog!!.mAnswer == 9) {
                        warningDialog = null
                        showWarningDialog(lock, dstFileName, dir)
                        continue
                    }

                    warningDialog!!.mAnswer
                    // Clearing the field makes the next poll read not-done until a new dialog is
                    // published.
                    warningDialog = null
                    break
                }

                // The conflicting entry is never pasted, whatever the answer.
                continue
            }

            // add existed folder to cache
            if (dstFileIsDir) {
                // Contents of the existing directory can then find their parent in the cache and
                // merge into it.
                dstCache[UriUtils.getDecodedPath(dstFileType)!!] = dstFileType
            }

            // state coordinates clashes across transfers on this instance. Say one thread sets
            // state to 1 and shows the dialog while another sleeps. If the user ticks remember and
            // picks overwrite (2), the waiting thread reads 2 and overwrites without a dialog.
            while (true) {
                var needWait = false
                var answer = 0
                lock.withLock {
                    when (state) {
                        0 -> {
                            // mark a dialog as open so other transfers wait for it
                            state = 1
                        }
                        1 -> {
                            needWait = true
                        }
                        else -> {
                            answer = state
                        }
                    }
                }

                if (needWait) {
                    Thread.sleep(200)
                    continue
                }

                // Only the thread that moved state from 0 to 1 shows the dialog.
                if (answer == 0) {
                    answer = 1
                    val lock2 = ReentrantLock()
                    var rememberBox = false

                    showOverwriteDialog(lock2, dstFileName, dir)

                    // wait user action
                    while (answer == 1) {
                        val done = lock2.withLock {
                            overwriteDialog?.mDone ?: false
                        }

                        if (!done) {
                            Thread.sleep(200)
                            continue
                        }

                        // answer 9: show the dialog again
                        if (overwriteDialog!!.mAnswer == 9) {
                            overwriteDialog = null
                            showOverwriteDialog(lock2, dstFileName, dir)
                            continue
                        }

                        answer = overwriteDialog!!.mAnswer
                        rememberBox = overwriteDialog!!.mRememberBox
                        overwriteDialog = null
                        break
                    }

                    // answer 4: cancel the operation and stop the worker thread
                    if (answer == 4) {
                        // Storing 3 makes every later clash on this instance skip without a
                        // dialog. The return also bypasses the deletion loops below.
                        answer = 3

                        lock.withLock {
                            state = answer
                        }

                        Thread.currentThread().interrupt()

                        return
                    }

                    // remember the answer for the other transfers
                    if (rememberBox) {
                        lock.withLock {
                            state = answer
                        }
                    } else {
                        // Without remember, state goes back to 0 so the next clash asks again.
                        lock.withLock {
                            state = 0
                        }
                    }
                }

                // answer 2: overwrite
                if (answer == 2) {
                    // Passing dstFileType as existing removes an existing file first, and reuses a
                    // directory that was already cached above; the returned pair is ignored.
                    pasteOne(id, dir.getStack(), currentFullUri, sourcePlugin, dstDir
                            , dstFileName, dstPlugin, dstFileType, cut, linkParams)

                    if (deletableSources != null && srcFileIsDir) {
                        deletableSources.addFirst(currentFullUri)
                    }
                } else {
                    // remove folder content from current list
                    if (srcFileIsDir) {
                        uris.removeAll { UriUtils.isUnderBase(currentFullUri, it) }
                    }
                }

                break
            }
        }

        // pasteOne in the shown code never returns false with a uri, so only entries added there
        // are removed.
        for (uri in deletableDst) {
            dstPlugin.rm(uri, false)
        }

        if (deletableSources != null) {
            for (uri in deletableSources) {
                sourcePlugin.rm(uri, false)
            }
        }
    }

    /**
     * The UI action receives this instance and the lock under which runTransfer polls
     * overwriteDialog.
     */
    private fun showOverwriteDialog(lock: ReentrantLock, forceFileName: String, dir: ListAdapter) {
        FileBrowserInstance.withActivity(OverwriteUiAction(this, forceFileName, dir, lock)
                , dir.getStack(), false)
    }

    private fun showWarningDialog(lock: ReentrantLock, forceFileName: String, dir: ListAdapter) {
        FileBrowserInstance.withActivity(ShowDialogOnUi(this, forceFileName, dir, lock), dir.getStack(), false)
    }

    /**
     * Returns the plugin's listing of uri, sorted with searchComparator. runTransfer consumes and
     * prunes this list.
     */
    @Suppress("UNCHECKED_CAST")
    private fun listChildUris(uri: String): MutableList<String> {
        val plugin = PluginRegistry.getPluginForUri(uri)
        val list: List<String>? = if (plugin != null) plugin.listFiles(uri, Comparators.searchComparator) else null

        // An ArrayList or LinkedList from the plugin is used as is, so runTransfer's removals
        // change that same object; any other list type is copied.
        val result: MutableList<String> = when (list) {
            null -> ArrayList(0)
            is ArrayList<*> -> list as ArrayList<String>
            is LinkedList<*> -> list as LinkedList<String>
            else -> {
                val copy = ArrayList<String>(list.size)
                copy.addAll(list)
                copy
            }
        }

        // An empty or missing listing falls back to the uri itself, so a single entry is still
        // transferred.
        return if (result.size <= 0) arrayListOf(uri) else result
    }

    /**
     * Drops empty segments, decodes each remaining one, keeps a trailing slash and removes the
     * leading one. For example, "/a//b%20c/" becomes "a/b c/".
     */
    private fun normalizePath(path: String): String  {
        val res = StringBuilder(200)
        var unique = ""

        for (part in path.split("/")) {
            if (part.isNotEmpty()) {
                unique += "/" + Uri.decode(part)
            }
        }

        res.append(unique)

        // keep the trailing slash
        if (path.endsWith("/")) {
            res.append('/')
        }

        val outPath = res.toString()

        return if (outPath.startsWith("/")) outPath.substring(1, outPath.length) else outPath
    }
}
