/*
 * Handles messages for the preference activity, rebinding its screen only when the message's what
 * code equals the activity's pending message id.
 */
package com.uncopt.android.filebrowser.settings

import android.os.Handler
import android.os.Message

class ActivityMessageHandler(private val activity: HoloPreferenceActivity)
        : Handler() {

    override fun handleMessage(msg: Message) {
        if (msg?.what == activity.readPendingMessageId()) {
            activity.rebindScreen()
        }
    }
}
