/*
 * Stores string sets as one joined string under a key, reads them back, and edits them through a
 * SharedPreferences.Editor. readStringSet is the single reader; every add or remove helper reads
 * the current set through it, changes a mutable copy, and writes the joined form back with the
 * top-level putStringSet. Only the schedule helpers call apply(), so after the other edit helpers
 * the caller must still apply or commit the editor. The get helpers wrap each read in callSafely
 * and return the given default whenever that yields null.
 */
package com.uncopt.android

import android.content.SharedPreferences
import android.text.TextUtils
import com.uncopt.callSafely
import java.util.LinkedHashSet
import java.util.TreeSet

val placeholder = "Not set"

// The set is stored as one string whose items are separated by '\u00A4'.
inline fun SharedPreferences.readStringSet(key: String, defaultValues: Set<String>): Set<String> {
    val stringSet = getString(key, null)
    return if (stringSet != null) {
        // An emptied set is stored as "", which reads back as an empty set.
        val splittedStringSet = if (stringSet.isEmpty()) emptyList() else stringSet.split('\u00A4')
        // The set is rebuilt as a HashSet, so the edit helpers below can modify it in place.
        return HashSet<String>(splittedStringSet.size).apply { splittedStringSet.forEach { add(it) } }
    } else {
        defaultValues
    }
}

inline fun SharedPreferences.Editor.putStringSet(key: String, value: Set<String>) {
    putString(key, TextUtils.join("\u00A4", value))
}

// Editor's own putStringSet shadows the extension above, so writes in the '\u00A4' form go through
// this one.
@JvmName("putStringSetOf") fun putStringSet(editor: SharedPreferences.Editor, key: String, value: Set<String>) {
    editor.putString(key, TextUtils.join("\u00A4", value))
}

@JvmName("readStringSetOf")
fun readStringSet(prefs: SharedPreferences, key: String, defaultValues: Set<String>) = prefs.readStringSet(key, defaultValues)

/**
 * Readers get a HashSet, or the HashSet(0) default for an absent key, so the first cast usually
 * succeeds; any other set is copied into a LinkedHashSet before being changed.
 */
inline fun SharedPreferences.Editor.addAllToStringSet(prefs: SharedPreferences, key: String, values: Set<String>) {
    (prefs.readStringSet(key, HashSet(0))
            .let { prevSet -> (prevSet as? HashSet<String>) ?: (prevSet as? TreeSet<String>) ?: LinkedHashSet(prevSet) })
            .run {
                // Unlike addToStringSet, this writes the key even when every value was already
                // present.
                values.forEach(this::add)
                putStringSet(this@addAllToStringSet, key, this)
            }
}

inline fun SharedPreferences.Editor.addToStringSet(prefs: SharedPreferences, key: String, value: String) {
    (prefs.readStringSet(key, HashSet(0))
            .let { prevSet -> (prevSet as? HashSet<String>) ?: (prevSet as? TreeSet<String>) ?: LinkedHashSet(prevSet) })
            .run {
                // add returns false for a value already in the set, which skips a write that would
                // change nothing.
                if (this.add(value)) {
                    putStringSet(this@addToStringSet, key, this)
                }
            }
}

@JvmName("addToStringSetOf")
fun addToStringSet(editor: SharedPreferences.Editor, prefs: SharedPreferences, key: String, value: String) =
        editor.addToStringSet(prefs, key, value)

inline fun SharedPreferences.Editor.removeFromStringSet(prefs: SharedPreferences, key: String, value: String) {
    (prefs.readStringSet(key, HashSet(0))
            .let { prevSet -> (prevSet as? HashSet<String>) ?: (prevSet as? TreeSet<String>) ?: LinkedHashSet(prevSet) })
            .run {
                // Removing a value that is not present leaves the stored string untouched.
                if (this.remove(value)) {
                    putStringSet(this@removeFromStringSet, key, this)
                }
            }
}

@JvmName("removeFromStringSetOf")
fun removeFromStringSet(editor: SharedPreferences.Editor, prefs: SharedPreferences, key: String, value: String) =
        editor.removeFromStringSet(prefs, key, value)

inline fun SharedPreferences.Editor.removeAllFromStringSet(prefs: SharedPreferences, key: String, values: Set<String>) {
    (prefs.readStringSet(key, HashSet(0))
            .let { prevSet -> (prevSet as? HashSet<String>) ?: (prevSet as? TreeSet<String>) ?: LinkedHashSet(prevSet) })
            .run {
                // The key is rewritten whether or not anything was removed, so an absent key ends
                // up stored as "" and reads back as an empty set.
                removeAll(values)
                putStringSet(this@removeAllFromStringSet, key, this)
            }
}

inline fun SharedPreferences.getBoolean(key: String, defaultValue: Boolean): Boolean =
        callSafely { getBoolean(key, defaultValue) } ?: defaultValue

@JvmName("getBooleanOf") fun getBoolean(prefs: SharedPreferences, key: String, defaultValue: Boolean): Boolean =
        callSafely { prefs.getBoolean(key, defaultValue) } ?: defaultValue

/**
 * Member getString takes precedence over this extension inside the lambda, so there is no
 * recursion; a null from it fails the !! and falls to the default only if callSafely then yields
 * null.
 */
inline fun SharedPreferences.getString(key: String, defaultValue: String): String =
        callSafely { getString(key, defaultValue)!! } ?: defaultValue

inline fun SharedPreferences.getStringSet(key: String, defaultValues: Set<String>): Set<String> =
        callSafely { readStringSet(key, defaultValues) } ?: defaultValues

@JvmName("getStringSetOf") fun getStringSet(prefs: SharedPreferences, key: String, defaultValues: Set<String>): Set<String> =
        callSafely { prefs.readStringSet(key, defaultValues) } ?: defaultValues

inline fun SharedPreferences.getInt(key: String, defaultValue: Int): Int =
        callSafely { getInt(key, defaultValue) } ?: defaultValue

@JvmName("getIntOf") fun getInt(prefs: SharedPreferences, key: String, defaultValue: Int): Int =
        callSafely { prefs.getInt(key, defaultValue) } ?: defaultValue

inline fun SharedPreferences.getLong(key: String, defaultValue: Long): Long =
        callSafely { getLong(key, defaultValue) } ?: defaultValue

fun SharedPreferences.getLongPreference(key: String, defaultValue: Long): Long =
        callSafely { getLong(key, defaultValue) } ?: defaultValue

inline fun SharedPreferences.getFloat(key: String, defaultValue: Float): Float =
        callSafely { getFloat(key, defaultValue) } ?: defaultValue

/**
 * Works from the caller's currentStringSet instead of reading prefs, then calls apply() itself;
 * e.g. {a} with uri b writes "a¤b" in HashSet order.
 */
inline fun SharedPreferences.Editor.scheduleAddToStringSet(key: String, uri: String, currentStringSet: Set<String>) {
    callSafely {
        HashSet<String>(currentStringSet.size + 1).run {
            addAll(currentStringSet)
            if (add(uri)) {
                putStringSet(this@scheduleAddToStringSet, key, this)
                apply()
            }
        }
    }
}

inline fun SharedPreferences.Editor.scheduleRemoveFromStringSet(key: String, uri: String, currentStringSet: Set<String>) {
    callSafely {
        // Copies currentStringSet so the caller's set is never modified.
        HashSet<String>(currentStringSet).run {
            if (remove(uri)) {
                putStringSet(this@scheduleRemoveFromStringSet, key, this)
                apply()
            }
        }
    }
}
