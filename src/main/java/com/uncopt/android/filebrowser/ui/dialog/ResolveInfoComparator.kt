/*
 * Orders activity entries by the app label that ResolveDialogs gives for each, returning 0 early
 * for equal entries so no labels are looked up.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.content.pm.PackageManager
import com.uncopt.android.filebrowser.mime.ActivityEntry

class ResolveInfoComparator (private val packageManager : PackageManager) : Comparator<ActivityEntry> {
    override fun compare(lhs: ActivityEntry, rhs: ActivityEntry): Int {
        return if (lhs == rhs) {
            0
        } else {
            ResolveDialogs.instance.getAppLabel(packageManager, lhs)
                .compareTo(ResolveDialogs.instance.getAppLabel(packageManager, rhs))
        }
    }

    /**
     * Two comparators count as equal only when they are the same instance.
     */
    override fun equals(other: Any?): Boolean {
        return this === other;
    }
}
