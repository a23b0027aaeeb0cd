/*
 * Stores the owning task's PTime value as a long under the task's key, taking prefs, key and time
 * from that task.
 */
package com.uncopt.android.filebrowser.ui

import android.content.SharedPreferences

internal class PreferenceTimeWriter(val task: PendingTimeSaveTask): () -> Unit {
    override fun invoke() {
        writeTime(task.prefs)
    }

    private fun writeTime(prefs: SharedPreferences?) {
        if (null != prefs) {
            val editor = prefs.edit()
            if (null != editor) {
                editor.putLong(task.key, task.time.time)
                // commit writes synchronously and its result is ignored; a null prefs or editor
                // skips the write entirely.
                editor.commit()
            }
        }
    }

}
