/*
 * Records a chosen app in shared preferences as "package|activity" under two keys based on the
 * dialog's MIME type name: the name plus "_extra", and the bare name. Both writes go through one
 * editor and are applied together; a null dialog MIME type throws.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.preference.PreferenceManager
import com.uncopt.android.filebrowser.mime.ActivityEntry
import com.uncopt.android.addToStringSet

class SaveDefaultFunction (private val owner : ResultItemClickListener, private val entry: ActivityEntry) : () -> Unit {

    fun saveDefaultHandler() {
        val activityName = entry.activityName
        val packageName = entry.packageName
        val preferences = PreferenceManager.getDefaultSharedPreferences(owner.owner.owner.dialog.hostContext)
        val editor = preferences.edit()
        val data = packageName + "|" + activityName
        addToStringSet(editor, preferences, owner.owner.owner.dialog!!.mimeType!!.getName() + "_extra", data)
        addToStringSet(editor, preferences, owner.owner.owner.dialog!!.mimeType!!.getName(), data)
        editor.apply()
    }

    override fun invoke() {
        saveDefaultHandler()
    }
}
