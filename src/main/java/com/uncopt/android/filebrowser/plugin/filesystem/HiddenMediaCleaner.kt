/*
 * Runs a background worker loop that drains three shared path queues held in TempFiles and keeps
 * the Android media store in step with them. Each pass first scans queued paths under a .hidden
 * name and deletes whatever entries the scanner creates. It then rescans queued paths whose folder
 * has no .nomedia file, and finally removes store rows that match queued delete paths, including
 * their rows in the image, video and audio tables. All three stages share one budget of 25
 * operations per pass, so later stages get only what earlier ones leave. A pass that ends under
 * budget sleeps one second, and the loop stops once the thread is interrupted.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.content.ContentUris
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Process
import android.provider.MediaStore.Audio
import android.provider.MediaStore.Images
import android.provider.MediaStore.MediaColumns
import android.provider.MediaStore.Video
import com.uncopt.callSafely
import com.uncopt.android.filebrowser.plugin.filesystem.TempFiles.audioType
import com.uncopt.android.filebrowser.plugin.filesystem.TempFiles.contentUri
import com.uncopt.android.filebrowser.plugin.filesystem.TempFiles.deleteQueue
import com.uncopt.android.filebrowser.plugin.filesystem.TempFiles.hiddenScanQueue
import com.uncopt.android.filebrowser.plugin.filesystem.TempFiles.idColumn
import com.uncopt.android.filebrowser.plugin.filesystem.TempFiles.imageType
import com.uncopt.android.filebrowser.plugin.filesystem.TempFiles.mediaTypeColumn
import com.uncopt.android.filebrowser.plugin.filesystem.TempFiles.nomediaQueue
import com.uncopt.android.filebrowser.plugin.filesystem.TempFiles.videoType
import java.io.File
import java.util.LinkedList

/**
 * Keeps only the context, which supplies the content resolver and the scanner. The work items are
 * read from and removed from the TempFiles queues.
 */
internal class HiddenMediaCleaner(val context: Context) {

    /**
     * Blocks the calling thread until it is interrupted, so it needs a worker thread of its own.
     * It also lowers that thread's priority to background for as long as the thread lives.
     */
    fun cleanup() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        val contentResolver = context.contentResolver
        while (!Thread.interrupted()) {
            // Counts the work done in this pass across all three stages. Reaching 25 skips the
            // remaining stages and the sleep, so a busy queue is drained without pauses.
            var operations = 0
            if (hiddenScanQueue.size > 0) {
                /**
                 * Scan each path with a .hidden suffix and remove the resulting media store entry.
                 * Failures are ignored and the next path is tried.
                 */
                while (operations < 25 && hiddenScanQueue.size > 0) {
                    try {
                        // Taking the first element through an iterator and removing it consumes
                        // the queue in its iteration order, one path per step.
                        val iterator = hiddenScanQueue.iterator()
                        val path = iterator.next()
                        iterator.remove()
                        // Scanning runs asynchronously. The listener later deletes the media store
                        // row that the scanner returns for the .hidden path, so the operation is
                        // counted as soon as the scan is requested, not when it finishes.
                        MediaScannerConnection.scanFile(
                            context,
                            arrayOf("$path.hidden"),
                            null,
                            MediaScannerConnection.OnScanCompletedListener { _, u: Uri? ->
                                if (u != null) contentResolver.delete(u, null, null)
                            })
                        // An exception thrown before this point leaves the count unchanged, so a
                        // failing path does not use up the budget.
                        operations += 1
                    } catch (e: Exception) {
                    }
                }
            }
            // Later stages run only while budget remains after the stages before them.
            if (operations < 25) {
                if (nomediaQueue.size > 0) {
                    val paths = LinkedList<String>()
                    while (operations < 25 && nomediaQueue.size > 0) {
                        val iterator = nomediaQueue.iterator()
                        val path = iterator.next()
                        iterator.remove()
                        // A path counts as hidden when it no longer exists or when its parent
                        // folder holds a .nomedia file. It also counts as hidden when the check
                        // throws, because both the default and the handler give true. Hidden paths
                        // are dropped without rescanning.
                        val isHidden = callSafely<Boolean>({
                            val file = File(path)
                            if (!file.exists()) return@callSafely true
                            return@callSafely File(file.parentFile, ".nomedia").exists()
                        }, true, AlwaysTrueOnException)!!
                        // Only paths that will be scanned consume the budget, so a run of hidden
                        // paths can drain many queue entries in a single pass.
                        if (!isHidden) {
                            paths.add(path)
                            operations += 1
                        }
                    }
                    // All kept paths from this pass go to the scanner in one call.
                    callSafely {
                        MediaScannerConnection.scanFile(context, paths.toTypedArray(), null, null)
                    }
                }
            }
            if (operations < 25) {
                if (deleteQueue.size > 0) {
                    val paths = LinkedList<String>()
                    var selection: String? = null
                    while (operations < 25 && deleteQueue.size > 0) {
                        val iterator = deleteQueue.iterator()
                        var path = iterator.next()
                        iterator.remove()
                        // Only paths for which this check yields false are collected for removal
                        // from the media store. The default passed here is true, so a check that
                        // cannot give an answer skips the path.
                        val isDeleted = callSafely<Boolean>(FileExistsFunction(path), true, AlwaysTrueExceptionFunction)!!
                        if (!isDeleted) {
                            // Builds one LIKE clause per kept path, joined with OR. For three
                            // paths the selection is DATA LIKE ? OR DATA LIKE ? OR DATA LIKE ?,
                            // matched in order to the three entries of paths.
                            if (selection == null) {
                                selection = "${MediaColumns.DATA} LIKE ?"
                            } else {
                                selection += " OR ${MediaColumns.DATA} LIKE ?"
                            }
                            // A trailing slash is cut, so a folder queued as /sdcard/a/ is matched
                            // as /sdcard/a.
                            if (path.isNotEmpty() && path[path.length - 1] == '/') {
                                path = path.substring(0, path.length - 1)
                            }
                            paths.add(path)
                            operations += 1
                        }
                    }
                    if (selection != null) {
                        /**
                         * Operation for general files.
                         */
                        val uri = contentUri("external")
                        val projection =
                            arrayOf(idColumn, MediaColumns.DATA, mediaTypeColumn)
                        // Paths are bound as selection arguments with no wildcards added, so each
                        // one is compared as a LIKE pattern made of its own text.
                        val cursor = contentResolver.query(
                            uri,
                            projection,
                            selection,
                            paths.toTypedArray(),
                            null
                        )
                        // A null cursor skips all deletion for this batch; the paths have already
                        // been removed from the queue.
                        if (cursor != null) {
                            val images = LinkedList<String>()
                            val videos = LinkedList<String>()
                            val audios = LinkedList<String>()
                            try {
                                while (cursor.moveToNext()) {
                                    // Each matched row is deleted from the general table right
                                    // away. Its type and path are then read so the same files can
                                    // be removed from the type-specific tables below.
                                    val deleteUri = ContentUris.withAppendedId(uri, cursor.getInt(cursor.getColumnIndex(idColumn)).toLong())
                                    contentResolver.delete(deleteUri, null, null)
                                    val typeIndex = cursor.getColumnIndex(mediaTypeColumn)
                                    val dataIndex = cursor.getColumnIndex(MediaColumns.DATA)
                                    // Without the type or data column the row is still deleted,
                                    // but it cannot be sorted into a type list.
                                    if (typeIndex == -1 || dataIndex == -1) {
                                        continue
                                    }
                                    val type = cursor.getInt(typeIndex)
                                    // The three type checks are independent, and each adds the
                                    // row's path to at most one list, the one whose type matches.
                                    if (type == audioType) {
                                        val i = cursor.getString(dataIndex)
                                        if (i != null) {
                                            audios.add(i)
                                        }
                                    }
                                    if (type == imageType) {
                                        val i = cursor.getString(dataIndex)
                                        if (i != null) {
                                            images.add(i)
                                        }
                                    }
                                    if (type == videoType) {
                                        val i = cursor.getString(dataIndex)
                                        if (i != null) {
                                            videos.add(i)
                                        }
                                    }
                                }
                            } finally {
                                // The cursor is closed before the type-specific queries start.
                                callSafely {
                                    cursor.close()
                                }
                            }
                            if (images.size > 0) {
                                /**
                                 * Special operations for image files.
                                 */
                                val imageUri = Images.Media.getContentUri("external")
                                val imageProjection = arrayOf(idColumn, MediaColumns.DATA)
                                val i = contentResolver.query(
                                    imageUri,
                                    imageProjection,
                                    images.joinToString(" OR ") { "${MediaColumns.DATA} LIKE ?" },
                                    images.toTypedArray(),
                                    null
                                )
                                if (i != null) {
                                    try {
                                        while (i.moveToNext()) {
                                            val deleteUri = ContentUris.withAppendedId(imageUri, i.getInt(i.getColumnIndex(idColumn)).toLong())
                                            contentResolver.delete(deleteUri, null, null)
                                        }
                                    } finally {
                                        callSafely {
                                            i.close()
                                        }
                                    }
                                }
                            }
                            if (videos.size > 0) {
                                /**
                                 * Special operations for video files.
                                 */
                                val videoUri = Video.Media.getContentUri("external")
                                val videoProjection = arrayOf(idColumn, MediaColumns.DATA)
                                val i = contentResolver.query(
                                    videoUri,
                                    videoProjection,
                                    videos.joinToString(" OR ") { "${MediaColumns.DATA} LIKE ?" },
                                    videos.toTypedArray(),
                                    null
                                )
                                if (i != null) {
                                    try {
                                        while (i.moveToNext()) {
                                            val deleteUri = ContentUris.withAppendedId(videoUri, i.getInt(i.getColumnIndex(idColumn)).toLong())
                                            contentResolver.delete(deleteUri, null, null)
                                        }
                                    } finally {
                                        callSafely {
                                            i.close()
                                        }
                                    }
                                }
                            }
                            if (audios.size > 0) {
                                /**
                                 * Special operations for audio files.
                                 */
                                val audioUri = Audio.Media.getContentUri("external")
                                val audioProjection = arrayOf(idColumn, MediaColumns.DATA)
                                val i = contentResolver.query(
                                    audioUri,
                                    audioProjection,
                                    audios.joinToString(" OR ") { "${MediaColumns.DATA} LIKE ?" },
                                    audios.toTypedArray(),
                                    null
                                )
                                if (i != null) {
                                    try {
                                        while (i.moveToNext()) {
                                            val deleteUri = ContentUris.withAppendedId(audioUri, i.getInt(i.getColumnIndex(idColumn)).toLong())
                                            contentResolver.delete(deleteUri, null, null)
                                        }
                                    } finally {
                                        callSafely {
                                            i.close()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // A full pass skips the sleep and starts the next pass at once.
            if (operations < 25) {
                // An interrupt while asleep is set again, so the loop's check sees it and ends.
                callSafely({ Thread.sleep(1000) }, null) { Thread.currentThread().interrupt(); null }
            }
        }
    }

}
