/*
 * Wraps an optional preferences editor as a function that commits it, yielding null when no editor
 * was given.
 */
package com.uncopt.android.filebrowser.stack

import android.content.SharedPreferences

class CommitPreferencesAction(private val editor: SharedPreferences.Editor?) : Function0<Boolean?> {
    override fun invoke(): Boolean? {
        return commit()
    }

    fun commit(): Boolean? {
        return editor?.commit()
    }
}
