/*
 * Turns changed file-scheme URIs into paths under the mount root and queues them for a
 * HiddenMediaCleaner run. Every public entry point funnels into recordAdded or recordRemoved,
 * which fill three synchronized sets that the cleaner reads through the internal getters. The
 * first recording submits one cleanup to a single-thread executor. After shutdown, no further
 * cleanup is submitted.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.content.Context
import android.net.Uri
import android.provider.BaseColumns
import android.provider.MediaStore
import com.uncopt.android.filebrowser.plugin.filesystem.mount.MountPoints
import com.uncopt.android.uri.Flags
import com.uncopt.android.uri.UriUtils
import java.io.File
import java.util.Collections
import java.util.concurrent.Executors

/**
 * Keeps the media store in step after each file change; HiddenMediaCleaner drains its queues.
 */
typealias MediaQueryHelper = TempFiles

object TempFiles {
    val instance get() = this

    val authority = MediaStore.AUTHORITY
    private val baseUri = "content://$authority/"
    /**
     * Synchronized because recorders run on caller threads while the cleanup reads on the executor
     * thread; a path queued twice is stored once.
     */
    private val addedInternal = Collections.synchronizedSet(mutableSetOf<String>())
    private val addedExternal = Collections.synchronizedSet(mutableSetOf<String>())
    private val removedPaths = Collections.synchronizedSet(mutableSetOf<String>())
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Only startCleanup sets this, so at most one cleanup is ever submitted by this object.
     */
    private var cleanupTask: Runnable? = null
    internal val idColumn = BaseColumns._ID
    internal val mediaTypeColumn = MediaStore.Files.FileColumns.MEDIA_TYPE
    private val mediaTypeVideo = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
    private val mediaTypeAudio = MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO
    private val mediaTypeImage = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE

    private fun volumeUri(volumeName: String): Uri =
        Uri.parse("$baseUri$volumeName/file")

    // The queues and columns under the names HiddenMediaCleaner reads: added folders and
    // archives are scanned as hidden, added files are scanned unless a .nomedia hides them,
    // and removed paths lose their rows.
    internal val hiddenScanQueue get() = addedInternal
    internal val nomediaQueue get() = addedExternal
    internal val deleteQueue get() = removedPaths
    internal val imageType get() = mediaTypeImage
    internal val videoType get() = mediaTypeVideo
    internal val audioType get() = mediaTypeAudio

    internal fun contentUri(volumeName: String) = volumeUri(volumeName)

    // The calls the plugin makes after a file change.
    fun register(context: Context, uri: String) = recordAdded(context, uri)

    fun unregister(context: Context, uri: String) = recordRemoved(context, uri)

    fun addToMediaStore(context: Context, uri: String) = recordAdded(context, uri)

    fun removeFromMediaStore(context: Context, uri: String) = recordRemoved(context, uri)

    fun scanFile(context: Context, uri: String) = recordAdded(context, uri)

    // A rewritten file: a stale row goes if the file is gone, and an existing file is scanned again.
    fun delete(context: Context, uri: String) {
        recordRemoved(context, uri)
        recordAdded(context, uri)
    }

    fun shutdown() {
        executor.shutdownNow()
    }

    fun recordAdded(context: Context, uri: String) {
        if (UriUtils.getScheme(uri) != "file") return
        // An unreadable file queues nothing and, since it returns here, starts no cleanup.
        val path = resolvePath(uri, true)?: return
        // Paths outside the mount root are not queued, but the first such call still starts the
        // cleanup.
        if (path.startsWith(MountPoints.mountRoot())) {
            if (UriUtils.getFileType(uri) == Flags.accessor.type){
                addedExternal.add(path)
            }else{
                addedInternal.add(path)
            }
        }
        if (cleanupTask == null) {
            startCleanup(context)
        }
    }

    fun recordRemoved(context: Context, uri: String) {
        if (UriUtils.getScheme(uri) != "file") return
        val path = resolvePath(uri, false)?: return
        if (path.startsWith(MountPoints.mountRoot())) {
            removedPaths.add(path)
        }
        if (cleanupTask == null) {
            startCleanup(context)
        }
    }

    /**
     * The pattern pair keeps only direct children: for path /a, "/a/b" matches "/a/_%" while
     * "/a/b/c" also matches "/a/_%/_%" and is excluded.
     */
    private fun queryPaths(
        context: Context,
        path: String,
        external: Boolean
    ): MutableSet<String> {
        val uriToUse = when {
            external -> volumeUri(MediaStore.VOLUME_EXTERNAL)
            else -> volumeUri(MediaStore.VOLUME_INTERNAL)
        }
        val args = arrayOf("$path/_%", "$path/_%/_%")
        val c = context.contentResolver!!.query(
            uriToUse,
            arrayOf(idColumn, MediaStore.MediaColumns.DATA), // query only id and data columns
            "${MediaStore.MediaColumns.DATA}  LIKE ? AND ${MediaStore.MediaColumns.DATA} NOT LIKE ?",
            args,
            null
        )
        // A null cursor yields an empty set rather than an error.
        c ?: return mutableSetOf()
        val paths = mutableSetOf<String> ()
        while (c.moveToNext()) {
            val dataColIndex = c.getColumnIndex(MediaStore.MediaColumns.DATA)
            // Rows whose cursor lacks the DATA column are skipped instead of failing.
            if (dataColIndex != -1) {
                val pathValue = c.getString(dataColIndex)
                paths.add(pathValue)
            }
        }
        return paths
    }

    /**
     * For additions the file itself must be readable; for removals the file may already be gone,
     * so only its parent is checked. Empty or undecodable paths give null.
     */
    private fun resolvePath(uri: String, added: Boolean): String? {
        var resolved = UriUtils.getDecodedPath(uri)?: return null
        if(resolved.isEmpty()) return null
        val file = File(resolved)
        when {
            added -> {
                if (!file.canRead()) return null
            }
            else -> {
                val parent = file.parentFile
                if (parent?.canRead() != true) return null
            }
        }
        // Map known storage roots onto the mount root
        if (resolved.startsWith(MountPoints.primaryRoot())) {
            resolved = MountPoints.mountRoot() + resolved.substring(MountPoints.primaryRoot().length)
        } else if (resolved.startsWith(MountPoints.secondaryRoot())) {
            resolved = MountPoints.mountRoot() + resolved.substring(MountPoints.secondaryRoot().length)
        } else if (file.canonicalPath.startsWith(MountPoints.secondaryRoot())) {
            resolved = MountPoints.mountRoot() + file.canonicalPath.substring(MountPoints.secondaryRoot().length)
        }
        return resolved
    }

    private fun startCleanup(context: Context) {
        val cleaner = Runnable { com.uncopt.android.filebrowser.plugin.filesystem.HiddenMediaCleaner(context).cleanup() }
        // On a shut-down executor nothing is submitted and cleanupTask stays null, so later
        // recordings retry here and again do nothing.
        if (!executor.isShutdown) {
            executor.submit(cleaner)
            cleanupTask = cleaner
        }
    }
}
