package com.uncopt.android.filebrowser.plugin.filesystem

import android.net.Uri
import com.uncopt.LogDispatcher
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.functions.RootShell
import com.uncopt.android.filebrowser.mime.ArchiveFormatResolver
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.filebrowser.sdk.Comparators
import com.uncopt.android.filebrowser.sdk.FastSortItem
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.uri.Flags
import com.uncopt.android.uri.UriUtils
import com.uncopt.callSafely
import com.uncopt.process.ProcessResult
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs the helper's listing commands through RootShell and turns their lines into FileInfo.
 *
 * A line of "fileinfo", of a "searchlist" with a pattern, or of an archive listing is a name
 * followed by eight tab-separated fields, the ones MountPoints.parseMountLine reads after a mount
 * entry: size, owner, group, time in seconds, mode string, mode bits, '+' when modifiable, and the
 * device as "a/b". A folder name ends in '/', and a soft link to a file adds "->target". Names are
 * relative to the folder of the listed path: "fileinfo /a/b" gives "b", "fileinfo /a/b/" gives
 * the children of b, "fileinfo" alone gives "/", and a search gives full paths.
 */
// An archive entry's uri is the archive's uri, "*/" and the entry path, for example
// "file:///sdcard/a.zip*/docs/readme.txt"; an archive inside an archive repeats the pattern.
object ShellFileLister {
    val instance get() = this

    /**
     * Lists the path itself, or the children of a path that ends in '/'. An empty path stands for
     * the root folder itself. Lines that do not parse are left out.
     */
    fun listFiles(id: AtomicInteger, path: String): List<FileInfo> {
        val res = RootShell.runCommand(RootShell.getSuPath() + if (path.isEmpty()) "fileinfo" else "fileinfo " + quote(path))
                ?: return ArrayList(0)
        val infos = ArrayList<FileInfo>(res.out.size)
        for (line in res.out) {
            infos.add(callSafely { parseFileInfo(id, path, line) } ?: continue)
        }
        return infos
    }

    /**
     * The name in the line is taken relative to the folder part of path, up to its last '/'.
     * Archives come back as ArchiveFileInfo, so that they are browsed.
     */
    fun parseFileInfo(id: AtomicInteger, path: String, line: String): FileInfo {
        val f = Fields(line)
        val uri = UriUtils.buildUri("file", null, path.substring(0, path.lastIndexOf('/') + 1) + f.name)
        val name = UriUtils.getFileName(uri)!!
        return if (UriUtils.getFileType(uri) == Flags.archiveType()) {
            ArchiveFileInfo(uri, id.incrementAndGet(), name, f.length, f.mode, f.modeStr, f.modifiable, f.lastModified, f.owner, f.group, f.dev)
        } else {
            FileInfo(uri, id.incrementAndGet(), name, f.length, f.mode, f.modeStr, f.modifiable, f.lastModified, f.owner, f.group, f.dev)
        }
    }

    /**
     * Lists the path again and returns the new list sorted by sortBy, or null when it holds the
     * same files as the current list.
     */
    fun sortFiles(id: AtomicInteger, path: String, current: List<Item>, sortBy: Byte): List<FastSortItem>? {
        val infos = listFiles(id, path)
        val old = HashMap<String, FileInfo>()
        for (item in current) {
            if (item is FileInfo) old[item.uri] = item
        }
        if (infos.size == old.size && infos.all { old[it.uri]?.isIdenticalTo(it) == true }) {
            return null
        }
        val sorted = ArrayList<FastSortItem>(infos)
        sorted.sortWith(Comparators.getSortComparator(sortBy))
        return sorted
    }

    /**
     * Lists the whole archive the item is in (or is) and returns the item's children together
     * with all the entries of that archive.
     */
    fun listWithEntries(id: AtomicInteger, item: Item): Pair<List<FastSortItem>, List<FastSortItem>> {
        val entries = listArchive(id, UriUtils.stripQuery(item.toString())!!)
        return Pair(filterChildEntries(id, item, entries) ?: ArrayList(0), entries)
    }

    /**
     * Picks the item's children from entries listed earlier; null when entries are not from the
     * item's archive.
     */
    fun filterChildEntries(id: AtomicInteger, item: Item, entries: List<Item>): List<FastSortItem>? {
        val param = archiveParam(UriUtils.stripQuery(item.toString())!!)
        val root = param.strippedArchiveUri + "*/"
        val prefix = root + encodeEntry(param.decodedParentEntry)
        var found = false
        val children = ArrayList<FastSortItem>()
        for (entry in entries) {
            val entryUri = entry.toString()
            if (!entryUri.startsWith(root)) continue
            found = true
            if (entryUri.length <= prefix.length || !entryUri.startsWith(prefix)) continue
            val slash = entryUri.indexOf('/', prefix.length)
            if (slash == -1 || slash == entryUri.length - 1) children.add(entry as FastSortItem)
        }
        return if (found) children else null
    }

    // The item for a uri inside an archive; the archive root ("a.zip*/") is a folder-like entry
    // named after the archive.
    fun resolveItem(id: AtomicInteger, uri: String, stackId: Int?): FileInfo {
        val stripped = UriUtils.stripQuery(uri)!!
        val param = archiveParam(stripped)
        if (param.decodedParentEntry.isEmpty()) {
            return archiveEntry(id, param.strippedArchiveUri, "", null)
        }
        for (entry in listArchive(id, stripped)) {
            if (entry.uri == stripped) return entry
        }
        LogDispatcher.error("FILEBROWSER", "Failed to find archive entry for uri: $uri")
        throw UnsupportedOperationException()
    }

    /**
     * The direct children of an archive folder, or (childrenOnly false) the folder itself and
     * everything below it.
     */
    fun listChildren(id: AtomicInteger, item: Item, childrenOnly: Boolean): List<FileInfo> {
        val uri = UriUtils.stripQuery(item.toString())!!
        val entries = listArchive(id, uri)
        if (childrenOnly) {
            return (filterChildEntries(id, item, entries) ?: ArrayList(0)).map { it as FileInfo }
        }
        val result = ArrayList<FileInfo>(entries.size + 1)
        if (item is FileInfo) result.add(item)
        val root = archiveParam(uri).let { it.strippedArchiveUri + "*/" + encodeEntry(it.decodedParentEntry) }
        for (entry in entries) {
            if (entry.uri.startsWith(root) && entry.uri != root) result.add(entry)
        }
        return result
    }

    /**
     * The command that writes the uri's content to stdout and the content's time in ms (0 when
     * unknown). In the command, %1s stands for the helper path and %2s for a pipe that the
     * plugin of the outermost archive fills. entries may hold the archive's entries listed
     * before, to read the time from.
     */
    fun buildCommandWithTime(id: AtomicInteger, uri: String, entries: List<Item>?): Pair<String, Long> {
        val stripped = UriUtils.stripQuery(uri)!!
        val index = stripped.lastIndexOf("*/")
        if (index >= 0 && index == stripped.length - 2) return buildCommandWithTime(id, stripped.substring(0, index), null)
        if (index < 0) {
            val path = UriUtils.getDecodedPath(stripped)!!
            val infos = listFiles(id, path)
            return if (infos.size == 1) Pair(infos[0].command, infos[0].lastModified) else Pair("cat " + quote(path), 0L)
        }
        var time = 0L
        for (entry in entries ?: listArchive(id, stripped)) {
            if (entry.toString() == stripped) time = entry.getTime()
        }
        return Pair(entryCommand(stripped), time)
    }

    // The command that extracts one archive entry to stdout.
    private fun entryCommand(uri: String): String {
        val param = archiveParam(uri)
        val format = ArchiveFormatResolver.getFormatByFileName(param.strippedArchiveUri).format
        return (if (param.parentCommand != null) param.parentCommand + " | " else "") +
                "%1s" + format + "cat " + param.command + " " + quote(param.decodedParentEntry)
    }

    // Splits a uri at its last "*/" into the archive and the decoded entry path ("" for the
    // archive itself). command is the archive argument of the helper: the local path, the pipe
    // %2s, or "-" for stdin when parentCommand extracts the archive from an outer one.
    private fun archiveParam(uri: String): ArchiveParam {
        val index = uri.lastIndexOf("*/")
        val archiveUri = if (index < 0) uri else uri.substring(0, index)
        val entry = if (index < 0) "" else Uri.decode(uri.substring(index + 2))
        return when {
            archiveUri.contains("*/") -> ArchiveParam(entryCommand(archiveUri), "-", archiveUri, entry)
            UriUtils.getScheme(archiveUri) == "file" -> ArchiveParam(null, quote(UriUtils.getDecodedPath(archiveUri)!!), archiveUri, entry)
            else -> ArchiveParam(null, "'%2s'", archiveUri, entry)
        }
    }

    // Lists every entry of the archive that uri is in (or is), adding the folders it only implies.
    private fun listArchive(id: AtomicInteger, uri: String): List<FileInfo> {
        val param = archiveParam(uri)
        val format = ArchiveFormatResolver.getFormatByFileName(param.strippedArchiveUri).format
        val res = run(uri, (if (param.parentCommand != null) param.parentCommand + " | " else "") +
                "%1s" + format + "list " + param.command) ?: return ArrayList(0)
        val entries = LinkedHashMap<String, FileInfo>()
        for (line in res.out) {
            val f = callSafely { Fields(line) } ?: continue
            var slash = f.name.indexOf('/')
            while (slash >= 0 && slash < f.name.length - 1) {
                val folder = f.name.substring(0, slash + 1)
                if (!entries.containsKey(folder)) entries[folder] = archiveEntry(id, param.strippedArchiveUri, folder, null)
                slash = f.name.indexOf('/', slash + 1)
            }
            entries[f.name] = archiveEntry(id, param.strippedArchiveUri, f.name, f)
        }
        return ArrayList(entries.values)
    }

    // An entry without fields is a folder the archive does not store.
    private fun archiveEntry(id: AtomicInteger, archiveUri: String, entry: String, f: Fields?): ArchiveEntryInfo {
        val uri = archiveUri + "*/" + encodeEntry(entry)
        return ArchiveEntryInfo(uri, id.incrementAndGet(), UriUtils.getFileName(uri)!!, f?.length ?: 0L,
                f?.mode ?: 365, f?.modeStr ?: "r-xr-xr-x", f?.lastModified ?: 0L, f?.owner ?: "", f?.group ?: "")
    }

    private fun encodeEntry(entry: String) = entry.split('/').joinToString("/") { Uri.encode(it) }

    // Runs a command template, feeding %2s from the plugin of the outermost archive.
    private fun run(uri: String, template: String): ProcessResult? {
        var cmd = template.replace("%1s", RootShell.getSuPath()!!)
        if (cmd.contains("%2s")) {
            val index = uri.indexOf("*/")
            val outer = if (index >= 0) uri.substring(0, index) else uri
            val pipe = RootShell.createPipe(MimeTypeRegistry.getExtension(outer))
            PluginRegistry.pipeOut(pipe, outer)
            cmd = cmd.replace("%2s", pipe.canonicalPath)
        }
        return RootShell.runCommand(cmd)
    }

    private fun quote(value: String) = "'" + value.replace("'", "'\\''") + "'"

    // The name and the eight fields of a listing line, read from the right as parseMountLine does.
    private class Fields(line: String) {
        val name: String
        val length: Long
        val owner: String
        val group: String
        val lastModified: Long
        val modeStr: String
        val mode: Int
        val modifiable: Boolean
        val dev: Int

        init {
            val parts = ArrayList<String>(8)
            var end = line.length
            for (i in 0 until 8) {
                val tab = line.lastIndexOf('\t', end - 1)
                if (tab < 0) throw IllegalArgumentException(line)
                parts.add(line.substring(tab + 1, end))
                end = tab
            }
            val slash = parts[0].lastIndexOf('/')
            dev = (parts[0].substring(slash + 1).toInt() shl 0x10) or parts[0].substring(0, slash).toInt()
            modifiable = parts[1].startsWith("+")
            mode = parts[2].toInt()
            modeStr = parts[3]
            lastModified = parts[4].toLong() * 1000
            group = parts[5]
            owner = parts[6]
            length = parts[7].toLong()
            name = line.substring(0, end)
        }
    }
}
