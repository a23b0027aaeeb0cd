package com.uncopt.android.filebrowser.stack

import android.content.SharedPreferences

/** Delay commit of shared preference editor. */
internal class EditorCommitter(private val editor: SharedPreferences.Editor?) : () -> Boolean? {
    /**
     * Returns null without committing when no editor was given.
     */
    override fun invoke(): Boolean? {
        return editor?.commit()
    }
}
