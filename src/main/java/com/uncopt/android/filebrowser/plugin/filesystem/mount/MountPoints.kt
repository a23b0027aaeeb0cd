/*
 * Reads the device's mount table through a root shell command, caches it, and answers which mount
 * a path or file lives on and what ownership, group and setuid flags that mount carries.
 * initialize settles the sdcard and external storage roots before mounts are loaded, because
 * buildMounts compares mount paths against them. loadMounts calls buildMounts, which parses each
 * output line with parseMountLine and sorts the lines into storage candidates and other mounts.
 * buildMountList then types and orders them. Path lookups go through findByPath and then
 * findByInfo, which scans that list by device; the cached list is shared state guarded by
 * mountLock.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

import android.content.Context
import android.os.Environment
import com.uncopt.LogDispatcher
import com.uncopt.android.filebrowser.functions.RootShell
import com.uncopt.android.filebrowser.plugin.filesystem.FileInfo
import com.uncopt.android.filebrowser.plugin.filesystem.ShellFileLister
import com.uncopt.android.uri.UriUtils
import com.uncopt.callSafely
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

object MountPoints {
    val instance get() = this
    /**
     * Holds the last list built by loadMounts and stays null until the first load; it is read and
     * written only while mountLock is held.
     */
    private var mountCache: List<MountEntry>? = null
    private val mountLock = ReentrantLock()

    private val internalStorageLabel = "Internal storage"
    private val sdCardLabel = "SD card"
    private val usbStorageLabel = "USB storage"


    /**
     * Starts as /mnt/sdcard; initialize switches it to /sdcard when that directory is missing or
     * lists nothing.
     */
    var sdcardPath = "/mnt/sdcard"
    /**
     * Resolved form of sdcardPath with any trailing slash removed, so appending "/" gives exactly
     * one slash when it is compared with parsed mount paths, which always end in "/".
     */
    var canonicalSdcardPath = "/mnt/sdcard"

    /**
     * Takes sdcardPath's starting value; initialize replaces it with the platform external storage
     * path or, when that lookup yields null, with canonicalSdcardPath.
     */
    var externalStoragePath = sdcardPath

    fun initialize(context: Context) {
        var sdcardFile = File(sdcardPath)

        // File.listFiles returns null when the path is not a readable directory, so a null result
        // and an empty result both count as unusable.
        if (!sdcardFile.exists() || sdcardFile.listFiles().isNullOrEmpty()) {
            sdcardPath = "/sdcard"
            sdcardFile = File(sdcardPath)
        }

        canonicalSdcardPath = sdcardFile.canonicalPath

        val length = canonicalSdcardPath.length
        if (canonicalSdcardPath[length - 1] == '/') {
            canonicalSdcardPath = canonicalSdcardPath.substring(0, length - 1)
        }

        externalStoragePath = lookupExternalPath(context) ?: canonicalSdcardPath
    }

    private fun lookupExternalPath(context: Context): String? {
        return callSafely {
            val externalStorageDirectory = Environment.getExternalStorageDirectory()
            // When the external storage directory is absent, the app's external files directory,
            // normally Android/data/<package>/files under the storage root, is walked up four
            // parents to reach that root.
            if (externalStorageDirectory.exists()) externalStorageDirectory.path
            else context.getExternalFilesDir(null)?.parentFile?.parentFile?.parentFile?.parentFile?.path
        }
    }


    /**
     * These flags come from the mount that holds path; each is false when the path cannot be
     * listed or no mount matches.
     */
    fun canOwner(path: String, id: AtomicInteger) = findByPath(path, id)?.canOwner ?: false

    fun canGroup(path: String, id: AtomicInteger) = findByPath(path, id)?.canGroup ?: false

    fun canSuid(path: String, id: AtomicInteger) = findByPath(path, id)?.canSuid ?: false


    fun findByPath(path: String, id: AtomicInteger, fast: Boolean = true): MountEntry? {
        // Removes one trailing slash so the lister is asked about the path itself; for example
        // "/sdcard/" becomes "/sdcard".
        val finalPath = if (path.endsWith("/")) path.substring(0, path.length - 1) else path

        val infos = ShellFileLister.listFiles(id, finalPath)
        // Any result other than exactly one entry counts as a failed lookup, which is logged and
        // yields null.
        return if (infos.size != 1) {
            LogDispatcher.error(null, "Failed to get file info for $finalPath (${infos.size} results)")
            null
        } else {
            findByInfo(infos[0], id, fast)
        }
    }

    /**
     * Returns the first mount whose dev equals the file's dev. With no such mount, it falls back
     * to the first FILESYSTEM entry seen, which is the "/" entry because buildMountList puts that
     * entry first.
     */
    fun findByInfo(info: FileInfo, id: AtomicInteger, fast: Boolean = true): MountEntry? {
        var match: MountEntry? = null
        val mounts = loadMounts(id, fast)
        for (mount in mounts) {
            if (mount.dev == info.dev) {
                match = mount
                break
            } else {
                // Once the fallback is set it is kept; later mounts that don't match never replace
                // it.
                match = when {
                    match == null && mount.category == MountPointType.FILESYSTEM -> mount
                    match != null -> match
                    else -> null
                }
            }
        }

        return match
    }

    // What callers ask of the mount table: access flags by path, the storage roots, and the lists.
    fun canRead(path: String, id: AtomicInteger) = canOwner(path, id)

    /**
     * As canRead does with canOwner, canWrite and canExecute return the mount's canGroup and
     * canSuid flags unchanged.
     */
    fun canWrite(path: String, id: AtomicInteger) = canGroup(path, id)

    fun canExecute(path: String, id: AtomicInteger) = canSuid(path, id)

    /**
     * These are aliases over the three roots set by initialize, and several names share a value;
     * for example mountRoot, getRootPath and getStoragePath all give externalStoragePath.
     */
    val emulatedRoot get() = sdcardPath
    val legacyRoot get() = canonicalSdcardPath
    val externalRoot get() = externalStoragePath

    fun mountRoot() = externalStoragePath
    fun primaryRoot() = sdcardPath
    fun secondaryRoot() = canonicalSdcardPath
    fun primaryPath() = sdcardPath
    fun secondaryPath() = externalStoragePath
    fun getRootPath() = externalStoragePath
    fun getStoragePath() = externalStoragePath

    /**
     * Unlike listMounts, this drops the SYSTEM, DATA and OTHER entries.
     */
    fun getMountEntries(id: AtomicInteger, fast: Boolean = true) = getMountPoints(id, fast)

    fun listMounts(id: AtomicInteger, fast: Boolean = true) = loadMounts(id, fast)

    // Reads the mount table again and returns the entry whose mount point is mountName.
    internal val entryFormat = "%1smountlist"

    /**
     * The %1s placeholder is replaced by the su path before the command runs, and a null command
     * result throws. Because parsed mount paths always end in "/", mountName matches whether or
     * not it has its own trailing slash.
     */
    internal fun parseEntry(format: String, mountName: String, id: AtomicInteger): MountInfo {
        val out = RootShell.runCommand(format.replace("%1s", RootShell.getSuPath()!!))?.out ?: throw RuntimeException()
        for (line in out) {
            // Lines for which callSafely yields null are skipped, so one bad line does not stop
            // the search.
            val mount = callSafely { parseMountLine(line, id) } ?: continue
            val mountPath = mount.mountPoint.file.mountPoint
            if (mountPath == mountName || mountPath == "$mountName/") return mount
        }
        throw RuntimeException("No mount entry for $mountName")
    }

    /**
     * Keeps the FILESYSTEM, DEVICE_STORAGE, EXTERNAL_SDCARD and USB_STORAGE entries, so the preset
     * "/" and sdcard entries always pass.
     */
    fun getMountPoints(id: AtomicInteger, fast: Boolean = true) = loadMounts(id, fast)
            .filter {
                when (it.category) {
                    MountPointType.FILESYSTEM -> true
                    MountPointType.DEVICE_STORAGE -> true
                    MountPointType.EXTERNAL_SDCARD -> true
                    MountPointType.USB_STORAGE -> true
                    else -> false
                }
            }


    /**
     * With fast false the list is always rebuilt from the shell; with fast true, mountCache is
     * reused when present. The rebuild runs outside mountLock, which guards only the cache
     * reference, so overlapping rebuilds each store their own list and the last store remains.
     */
    private fun loadMounts(id: AtomicInteger, fast: Boolean = false): List<MountEntry> {
        val wasNull = if (!fast) true
        else mountLock.withLock { mountCache == null }

        val result: List<MountEntry> = if (wasNull) {
            // The root entry starts with all three flags true and the sdcard entry with all three
            // false; buildMounts overwrites them when it finds "/" or a known sdcard path in the
            // table.
            val loadedMounts = buildMounts(
                    id,
                    rootMountPoint = MountEntry(MountPointType.FILESYSTEM, "/", ShellFileLister.listFiles(id, "")[0], true, true, true),
                    sdcardMountPoint = MountEntry(MountPointType.DEVICE_STORAGE, "$sdcardPath/", ShellFileLister.listFiles(id, sdcardPath)[0],
                            false, false, false))
            mountLock.withLock {
                mountCache = loadedMounts
                Unit
            }
            loadedMounts
        } else {
            mountLock.withLock {
                // This cannot be null here, because the check above found a list and this code
                // never resets mountCache to null.
                mountCache!!
            }
        }

        return result
    }

    private fun buildMounts(
        id: AtomicInteger,
        rootMountPoint: MountEntry,
        sdcardMountPoint: MountEntry,
    ): List<MountEntry> {

        val rawOutput = RootShell.runCommand("${RootShell.getSuPath()}mountlist",)

        // A missing result or empty output throws, rather than returning a list with only the root
        // and sdcard entries.
        if (rawOutput?.out.isNullOrEmpty()) {
            throw RuntimeException()
        }

        // LinkedHashMap keeps the command's output order, and buildMountList builds its ordering
        // from that sequence.
        val mountMap = LinkedHashMap<MountInfo, Boolean>(rawOutput!!.out.size) // value: true for removable storage candidates

        for (line in rawOutput.out) {
            val mount = callSafely { parseMountLine(line, id) } ?: continue
            val mountPt = mount.mountPoint

            val mountPath = mountPt.file.mountPoint
            when {
                // Parsed paths always end in "/", so this branch is exactly the root mount. Its
                // options set the flags on the preset root entry, which never enters the map.
                mountPath == "/" -> {
                    rootMountPoint.canOwner = mountPt.mntops.rootUid
                    rootMountPoint.canGroup = mountPt.mntops.rootGid
                    rootMountPoint.canSuid = !mountPt.mntops.noSuid
                }

                // A storage candidate must use one of these filesystem types, matched
                // case-insensitively, and must also carry nosuid; any other mount falls through to
                // the later branches.
                mountPt.vfstype.fstype.run {
                    equals("vfat", true) || equals("fuse", true) || equals("sdcardfs", true) || equals("exfat", true)
                }
                        && mountPt.mntops.noSuid -> {
                    // asec and obb containers and the /mnt/shell/ views are left out. A path equal
                    // to any of the three roots plus "/" only updates the preset sdcard entry, so
                    // that entry is never duplicated.
                    if (mountPath.contains("/asec") || mountPath.contains("/obb")) {
                        // skipped
                    } else if (mountPath.startsWith("/mnt/shell/")) {
                        // skipped
                    } else if (mountPath == "$sdcardPath/" || mountPath == "$canonicalSdcardPath/"
                            || mountPath == "$externalStoragePath/") {
                        // the known sdcard mount
                        sdcardMountPoint.canOwner = mountPt.mntops.rootUid
                        sdcardMountPoint.canGroup = mountPt.mntops.rootGid
                        sdcardMountPoint.canSuid = !mountPt.mntops.noSuid

                    } else {
                        // Any other path that passes the type check is kept as a removable-storage
                        // candidate, with the value true.
                        mountMap[mount] = true
                    }
                }

                // asec paths that fail the storage test are skipped too; every remaining mount is
                // kept with the value false.
                mountPath.contains("/asec") -> {
                    // skipped
                }

                else -> {
                    mountMap[mount] = false
                }
            }
        }

        return buildMountList(mountMap, rootMountPoint, sdcardMountPoint)
    }

    private fun buildMountList(
        mountInfos: Map<MountInfo, Boolean>,
        rootMountPoint: MountEntry,
        sdcardMountPoint: MountEntry,
    ): List<MountEntry> {
        // The two extra slots hold the root and sdcard entries, which are inserted at the end.
        val mountList = ArrayList<MountEntry>(mountInfos.size + 2)

        // Storage candidates are each inserted at index 0, so they end up in reverse discovery
        // order ahead of the non-storage mounts. The non-storage mounts are appended in discovery
        // order.
        for ((mount, storage) in mountInfos) {
            val fileInfo = mount.fileInfo
            val mountPt = mount.mountPoint
            val mountPath = mountPt.file.mountPoint

            val canOwner = mountPt.mntops.rootUid
            val canGroup = mountPt.mntops.rootGid
            // Storage candidates only reach this point with nosuid set, so their canSuid is always
            // false.
            val canSuid = !mountPt.mntops.noSuid

            if (storage) {
                when {
                    // For example, "/mnt/sdcard/" becomes DEVICE_STORAGE.
                    mountPath.matches(Regex("(?:/mnt)?/sdcard/?")) -> {
                        mountList.add(0, MountEntry(MountPointType.DEVICE_STORAGE, mountPath, fileInfo, canOwner, canGroup, canSuid))
                    }

                    // For example, "/mnt/emmc/" and "/storage/mmc1/" both count as external
                    // sdcards.
                    mountPath.matches(Regex(".*[Ee]?mmc[-_]?[0-9a-zA-Z]{0,2}/?\$")) -> {
                        mountList.add(0, MountEntry(MountPointType.EXTERNAL_SDCARD, mountPath, fileInfo, canOwner, canGroup, canSuid))
                    }

                    // For example, "/storage/extSdCard/" matches as "ext", then "Sd" and "Card",
                    // then the closing "/".
                    mountPath.matches(Regex(".*[Ee]xt(?:[eE][rR][nN][aA][lL])?[_-]?[sS][dD](?:[cC][aA][rR][dD])?[-_]?[0-9a-zA-Z]{0,2}/?\$")) -> {
                        mountList.add(0, MountEntry(MountPointType.EXTERNAL_SDCARD, mountPath, fileInfo, canOwner, canGroup, canSuid))
                    }

                    // Numbered mounts such as "/mnt/sdcard2/" match here.
                    mountPath.matches(Regex("/mnt/sdcard[123456789]/?")) -> {
                        mountList.add(0, MountEntry(MountPointType.EXTERNAL_SDCARD, mountPath, fileInfo, canOwner, canGroup, canSuid))
                    }

                    else -> {  // unknown removable storage
                        // Any candidate that matches none of the patterns above, such as
                        // "/mnt/usbdisk/", becomes USB_STORAGE.
                        mountList.add(0, MountEntry(MountPointType.USB_STORAGE, mountPath, fileInfo, canOwner, canGroup, canSuid))
                    }
                }
            } else when {
                // SYSTEM and DATA are recognised only at these exact paths; every other
                // non-storage mount becomes OTHER.
                mountPath.matches(Regex("/system/?")) -> {
                    mountList.add(MountEntry(MountPointType.SYSTEM, mountPath, fileInfo, canOwner, canGroup, canSuid))
                }

                mountPath.matches(Regex("/data/?")) -> {
                    mountList.add(MountEntry(MountPointType.DATA, mountPath, fileInfo, canOwner, canGroup, canSuid))
                }

                else -> {  // any other mount
                    mountList.add(MountEntry(MountPointType.OTHER, mountPath, fileInfo, canOwner, canGroup, canSuid))
                }
            }
        }

        // These are inserted last, so the final order is root, sdcard, removable storage, then the
        // rest; findByInfo's fallback relies on the root entry coming first.
        mountList.add(0, sdcardMountPoint)
        mountList.add(0, rootMountPoint)

        return mountList
    }

    // File attributes are read tab-separated from the end of the line; the part before them is a mount entry
    private fun parseMountLine(line: String, id: AtomicInteger): MountInfo {
        // The last field is two integers joined as a/b, and mode packs b into the high 16 bits and
        // a into the low bits; for example, "3/1" gives (1 shl 16) or 3 = 65539.
        var left = line.lastIndexOf("/")
        // A line whose fields don't fit this layout throws from toInt or substring, and the
        // callers skip that line.
        val minor = line.substring(left + 1, line.length).toInt()

        var right = line.lastIndexOf("\t", left - 1)
        val mode = (minor shl 0x10) or line.substring(right + 1, left).toInt()
        left = right

        right = line.lastIndexOf("\t", left - 1)
        // Only the first character of this field is checked, and a '+' sets char.
        val char = line[right + 1] == '+'
        left = right

        right = line.lastIndexOf("\t", left - 1)
        val block = line.substring(right + 1, left).toInt()
        left = right

        right = line.lastIndexOf("\t", left - 1)
        val uid = line.substring(right + 1, left)
        left = right

        right = line.lastIndexOf("\t", left - 1)
        // The value is multiplied by 1000; for example, 12 becomes 12000.
        val mtime = line.substring(right + 1, left).toLong() * 1000
        left = right

        right = line.lastIndexOf("\t", left - 1)
        val gid = line.substring(right + 1, left)
        left = right

        right = line.lastIndexOf("\t", left - 1)
        val cid = line.substring(right + 1, left)
        left = right

        right = line.lastIndexOf("\t", left - 1)
        val csize = line.substring(right + 1, left).toLong()
        left = right

        // rest is the mount-entry part. After runs of whitespace are collapsed to single tabs, its
        // fields are read from the end in the same way as the attributes.
        var rest = line.substring(0, left)

        rest = rest.replace(Regex("\\s+"), "\t")
        rest = rest.trim()
        left = rest.length

        right = rest.lastIndexOf("\t")
        // passno, and freq below, are true for any value other than the literal "0".
        val passno = rest.substring(right + 1, left) != "0"
        left = right

        right = rest.lastIndexOf("\t", left - 1)
        val freq = rest.substring(right + 1, left) != "0"
        left = right

        right = rest.lastIndexOf("\t", left - 1)
        val fsmntops = rest.substring(right + 1, left)
        left = right

        right = rest.lastIndexOf("\t", left - 1)
        val fstype = rest.substring(right + 1, left)
        left = right

        right = rest.lastIndexOf("\t", left - 1)
        var mountPath = rest.substring(right + 1, left)

        // The \040 and \011 escapes are decoded only after splitting, so an escaped space or tab
        // inside a path cannot break the field split above.
        mountPath = mountPath.replace(Regex("\\\\040"), " ")
        mountPath = mountPath.replace(Regex("\\\\011"), "\t")

        // The path always ends in "/", which the comparisons in buildMounts, buildMountList and
        // parseEntry depend on.
        if (!mountPath.endsWith("/")) mountPath += "/"

        // Everything before the mount path is the source, decoded the same way.
        rest = rest.substring(0, right)
        rest = rest.replace(Regex("\\\\040"), " ")
        rest = rest.replace(Regex("\\\\011"), "\t")

        // Each parsed line draws a fresh id from the shared counter, so ids keep growing across
        // all calls.
        return MountInfo(
                FstabEntry(
                        FileSource(rest),
                        MountPointPath(mountPath),
                        VfsType(fstype),
                        MntOptions(fsmntops),
                        DumpFlag(freq),
                        Passno(passno),
                ),
                FileInfo(
                        UriUtils.buildUri("file", null, mountPath),
                        id.incrementAndGet(),
                        mountPath,
                        csize,
                        block,
                        uid,
                        char,
                        mtime,
                        cid,
                        gid,
                        mode,
                        false
                )
        )
    }

}
