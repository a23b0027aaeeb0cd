/*
 * Commits the wrapped preferences editor synchronously when invoked and returns whether the write
 * succeeded.
 */
package com.uncopt.android.filebrowser

import android.content.SharedPreferences

internal class CommitEditorFunction(private val editor: SharedPreferences.Editor) : () -> Boolean {
    override fun invoke(): Boolean = editor.commit()
}
