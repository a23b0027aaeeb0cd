package com.uncopt.android.filebrowser.settings

import android.os.Bundle
import android.os.Message
import android.preference.Preference
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.stack.Stack

/**
 * Handles the reset-bookmarks preference click by posting a START_FRAGMENT_DIALOG message whose
 * object is the ResetBookmarksDialog, so the application handler starts the dialog instead of this
 * listener.
 */
class ResetBookmarksClickListener (
    private val activity: SettingsActivity,
    private val context: SettingsActivity
) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference?): Boolean {
        val msg = Message()
        msg.what = What.START_FRAGMENT_DIALOG.value
        msg.obj = SettingsActivity.ResetBookmarksDialog(activity, context)
        FileBrowserInstance.instance.handler.sendMessage(msg)

        val bundle = Bundle()
        bundle.putInt("STACKID", Stack.MAIN.id)
        msg.data = bundle
        // Returning true tells the preference framework that the click was consumed.
        return true
    }
}
