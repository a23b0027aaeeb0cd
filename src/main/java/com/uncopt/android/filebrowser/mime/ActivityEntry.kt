/*
 * Holds a package name, an activity name and an optional MIME type, and acts as its own
 * comparator, with comparison, equality and hashing all using one bracketed key; ResolveInfo is
 * another name for it.
 */
package com.uncopt.android.filebrowser.mime

import java.util.Comparator

class ActivityEntry(
    val packageName: String,
    val activityName: String,
    val mime: String?
) : Comparator<ActivityEntry> {

    // Entries are ordered and compared by package and activity name only
    private val identity: String
        get() = "[" + packageName + "]" + activityName

    /**
     * Ignores the receiver and compares only the two arguments by key, so package "a" with
     * activity "z" sorts before package "b" with activity "a".
     */
    override fun compare(o1: ActivityEntry, o2: ActivityEntry): Int {
        return o1.identity.compareTo(o2.identity)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is ActivityEntry) return false
        return identity == other.identity
    }

    override fun hashCode(): Int {
        return identity.hashCode()
    }
}

typealias ResolveInfo = ActivityEntry
