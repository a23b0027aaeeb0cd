/*
 * Confirms quitting the browser, with title and message taken from string resources; on OK it
 * empties the stack manager's fragments and history, then finishes the activity.
 */
package com.uncopt.android.filebrowser.stack

import android.content.Context
import android.support.v4.app.FragmentActivity
import android.view.View
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.sdk.AlertDialog

class ExitPopupDialog(private val activity: FragmentActivity, context: Context) : AlertDialog(context) {

    override fun onOkClick(view: View?) {
        StackManager.instance.clearAllFragments()
        StackManager.instance.clearHistory()
        // Finishing comes after both clears, so the stack state is already empty when the activity
        // closes.
        activity.finish()
    }

    override fun getMessage(): String? {
        return activity.getString(StringRes.really_exit)
    }

    override fun getTitle(): String {
        return activity.getString(StringRes.exit_confirmation)
    }
}
