/*
 * On a preference click, builds the reset dialog with MimeTypesActivity.createResetDialog and
 * wraps it in a START_FRAGMENT_DIALOG message. The message carries a bundle naming the main stack,
 * and it is sent to the shared FileBrowserInstance handler. The click is always reported as
 * handled.
 */
package com.uncopt.android.filebrowser.settings

import android.os.Bundle
import android.os.Message
import android.preference.Preference

import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.stack.Stack

class MimeTypesPrimaryDialogClickListener(val parentActivity: MimeTypesActivity, val hostActivity: MimeTypesActivity) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference?): Boolean {
        val msg = Message()
        msg.what = What.START_FRAGMENT_DIALOG.value
        msg.obj = MimeTypesActivity.createResetDialog(parentActivity, hostActivity)
        val b = Bundle()
        // The "STACKID" key is a plain string literal, so it must be spelled the same wherever
        // this message is read.
        b.putInt("STACKID", Stack.MAIN.id)
        msg.data = b

        FileBrowserInstance.instance.handler.sendMessage(msg)

        return true
    }
}
