/*
 * Pairs a list of activity entries with an optional file Uri.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.net.Uri
import com.uncopt.android.filebrowser.mime.ActivityEntry

class FileInfoUri(
        val infos: List<ActivityEntry>,
        val fileUri: Uri?)
