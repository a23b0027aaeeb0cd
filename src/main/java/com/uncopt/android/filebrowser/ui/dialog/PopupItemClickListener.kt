/*
 * Handles a tap on an app in the open-with list. If the checkbox is ticked, the app is first
 * stored in shared preferences as the preferred handler for the file's MIME type. BrowserActions
 * is then asked to open the file with that app. Failures are logged, and the popup is dismissed
 * either way.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.app.Activity
import android.preference.PreferenceManager
import android.view.View
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.ListView
import com.uncopt.LogDispatcher
import com.uncopt.android.filebrowser.BrowserActions
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.mime.ActivityEntry
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.putStringSet

class PopupItemClickListener (private val dialog : CreatePopupDialogDialog, private val listView: ListView,
        private val popupDialog: CreatePopupDialogDialog, private val checkBox: CheckBox) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The click listener is removed while the tap is handled so a second tap cannot start
        // another open; the finally block restores it even on failure.
        listView.setOnItemClickListener(null)
        try {
            val entry = dialog.resolveInfos[position] as ActivityEntry
            // Falls back to the registry's default type name when the dialog has no MIME type.
            val mimeTypeName =  dialog.mimeType?.getName() ?: MimeTypeRegistry.instance.defaultType!!.getName()
            val activityName = entry.activityName
            val packageName = entry.packageName
            if (checkBox.isChecked) {
                val preferences = PreferenceManager
                    .getDefaultSharedPreferences(dialog.hostContext)
                val editor = preferences.edit()
                // Stored as a one-element set holding the string "package|activity", keyed by the
                // MIME type name.
                putStringSet(editor, mimeTypeName, hashSetOf(packageName + "|" + activityName))
                editor.apply()
            }
            BrowserActions.instance.openWithApp(FileBrowserInstance.instance.activity as Activity,
                entry, dialog.uri, mimeTypeName)
        } catch (e: Exception) {
            LogDispatcher.error(null, "No suitable activity found for opening ${dialog.uri}.", e)
        } finally {
            listView.setOnItemClickListener(this)
        }
        popupDialog.dismiss()
    }
}
