package com.uncopt.android.filebrowser.settings

import android.os.Bundle
import android.os.Message
import android.preference.Preference
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.stack.Stack

/**
 * Handles the reset-search-history preference click by posting a START_FRAGMENT_DIALOG message to
 * the application handler. The message carries the ResetSearchHistoryDialog as its object and the
 * main stack id under STACKID.
 */
class ResetSearchHistoryClickListener (
    private val activity: SettingsActivity,
    private val context: SettingsActivity
) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference?): Boolean {
        val msg = Message()
        msg.what = What.START_FRAGMENT_DIALOG.value
        msg.obj = SettingsActivity.ResetSearchHistoryDialog(activity, context)
        val bundle = Bundle()
        bundle.putInt("STACKID", Stack.MAIN.id)
        msg.data = bundle
        // Data is set before sending so the receiving handler can read the stack id. True marks
        // the click as handled.
        FileBrowserInstance.instance.handler.sendMessage(msg)
        return true
    }
}
