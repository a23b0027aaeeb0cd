package com.uncopt.android.filebrowser.settings

import android.app.Activity
import android.content.Intent
import com.uncopt.android.filebrowser.mime.ResolveInfo
import android.preference.PreferenceManager
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.mime.MimeType
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.filebrowser.mime.name
import com.uncopt.android.getStringSet as readStringSet
import com.uncopt.android.placeholder

/**
 * Collect the available intent handlers for a MIME type.
 *
 * Resolves the activities handling the type's example URI and the extra
 * activities stored in the preferences, putting them into [activityMap].
 */
fun collectMimeHandlers(
    activity: Activity,
    mimetype: MimeType,
    activityMap: MutableMap<String, Any?>
): ActivityEntries {
    // Cleared first so entries from an earlier type never carry over.
    activityMap.clear()

    // Add the "no default" entry
    activityMap[activity.getString(StringRes.no_default) ?: "No default"] = placeholder

    val pm = activity.packageManager

    // View intent for the example URI; not used further
    val example = mimetype.example
    val intent = Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(example, mimetype.name)
    }

    val mtr = MimeTypeRegistry.instance
    // Non-strict resolution against the type's example URI; only the activity list is used.
    val (_, primaryActivities) = mtr.resolveIntentHandlers(
        activity,
        Intent.ACTION_VIEW,
        mimetype,
        example,
        example.toString(),
        usePreference = false,
        checkReadAccess = false
    )

    // Populate labels for resolved activities
    mtr.resolveLabels(pm, primaryActivities, activityMap)

    // Collect user-added extras from preferences
    val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
    if (prefs != null) {
        // Per-type key, for example "text/plain" gives "text/plain_extra".
        val key = mimetype.name + "_extra"
        val extras = prefs.readStringSet(key, HashSet<String>(0))

        // With no stored extras, the map holds only the no-default entry and the resolved
        // activities.
        if (extras.size > 0) {
            val extraActivities = ArrayList<ResolveInfo>(extras.size)
            mtr.collectActivities(pm, extras, mimetype, extraActivities)
            mtr.resolveLabels(pm, extraActivities, activityMap)
        }
    }

    // Wraps the same map that was filled in place.
    return ActivityEntries(activityMap)
}

object MimeHandlerPart {
    fun collectMimeHandlers(activity: Activity, mimetype: MimeType, activityMap: MutableMap<String, Any?>): ActivityEntries =
        com.uncopt.android.filebrowser.settings.collectMimeHandlers(activity, mimetype, activityMap)
}
