/*
 * Builds the fixed set of built-in bookmark URIs (Download, Camera and, on newer platforms,
 * Screenshots) under the storage path, and picks a drawable for a bookmark URI. Both public
 * methods fill the three cached folder URIs on first use, and they then stay fixed.
 */
package com.uncopt.android.filebrowser.plugin.bookmark

import android.os.Build
import com.uncopt.android.filebrowser.plugin.filesystem.mount.MountPoints
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.uri.Flags
import com.uncopt.android.uri.UriUtils

object Bookmarks {

    private var downloadUri: String? = null

    private var cameraUri: String? = null

    private var screenshotsUri: String? = null

    private val downloadQuery = "?bookmark=Download"

    private val cameraQuery = "?bookmark=Camera"

    private val screenshotsQuery = "?bookmark=Screenshots"

    fun getBookmarkUris(): Set<String> {
        if (downloadUri == null) {
            initPaths()
        }
        val set = LinkedHashSet<String>(3)
        set.add(downloadUri + downloadQuery)
        set.add(cameraUri + cameraQuery)
        // Screenshots is only offered from API level 14 up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            set.add(screenshotsUri + screenshotsQuery)
        }
        return set
    }

    fun iconForUri(uri: String): Int {
        if (downloadUri == null) {
            initPaths()
        }
        // The built-in folders are matched on the canonical form of the URI; anything else gets
        // the archive icon when its file type equals the archive kind, otherwise the folder icon.
        val canonical = UriUtils.canonicalize(uri)
        if (canonical == downloadUri) {
            return Drawables.IC_DOWNLOADS
        } else if (canonical == cameraUri) {
            return Drawables.IC_CAMERA
        } else if (canonical == screenshotsUri) {
            return Drawables.IC_SCREENSHOT
        } else if (UriUtils.getFileType(uri) == Flags.accessor!!.getArchiveKind()) {
            return Drawables.IC_BOOKMARK_ARCHIVE
        } else {
            return Drawables.IC_BOOKMARK_FOLDER
        }
    }

    // Resolved lazily because the storage path is only known once mount points are available.
    private fun initPaths() {
        downloadUri = "file://" + MountPoints.getStoragePath() + "/Download/"
        cameraUri = "file://" + MountPoints.getStoragePath() + "/DCIM/Camera/"
        screenshotsUri = "file://" + MountPoints.getStoragePath() + "/Pictures/Screenshots/"
    }
}
