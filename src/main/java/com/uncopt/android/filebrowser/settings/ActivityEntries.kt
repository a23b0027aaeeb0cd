/*
 * Splits a map into two parallel arrays in the map's iteration order: keys become entries and
 * values become entry values.
 */
package com.uncopt.android.filebrowser.settings

class ActivityEntries(val activityMap: Map<String, Any?>) {

    val entries: Array<CharSequence>
    val entryValues: Array<CharSequence>

    init {
        val size = activityMap.size
        entries = Array<CharSequence>(size) { "" }
        entryValues = Array<CharSequence>(size) { "" }
        var i = 0
        for ((key, value) in activityMap) {
            entries[i] = key
            // Throws unless every value is a non-null CharSequence.
            entryValues[i] = value as CharSequence
            i++
        }
    }

    val count: Int
        get() = entries.size

}
