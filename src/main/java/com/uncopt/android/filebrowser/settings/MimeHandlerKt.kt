package com.uncopt.android.filebrowser.settings

import android.app.Activity
import com.uncopt.android.filebrowser.mime.MimeType

/**
 * Resolve full set of handlers for a MIME type.
 * Delegates to [collectMimeHandlers].
 */
fun resolveMimeHandlers(
    activity: Activity,
    mimetype: MimeType,
    activityMap: MutableMap<String, Any?>
): ActivityEntries {
    // Returns whatever collectMimeHandlers builds; activityMap is cleared and refilled.
    return collectMimeHandlers(activity, mimetype, activityMap)
}
