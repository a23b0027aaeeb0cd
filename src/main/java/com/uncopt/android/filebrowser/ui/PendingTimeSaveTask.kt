/*
 * Click action for one pending-time menu entry. It passes a PreferenceTimeWriter built on itself
 * to TaskExecutors.createTask, and that writer reads prefs, key and time back from this object.
 */
package com.uncopt.android.filebrowser.ui

import android.content.SharedPreferences
import com.uncopt.android.filebrowser.stack.PTime
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.createTask

internal class PendingTimeSaveTask(val prefs: SharedPreferences?, val key: String, val time: PTime): () -> Unit {
    override fun invoke() {
        prefs.let { createSaveTask() }
    }

    private fun createSaveTask() = TaskExecutors.createTask(PreferenceTimeWriter(this))
}
