/*
 * Asks the app's handler to open a fragment dialog for the action bar's current stack. The message
 * carries the stack id in its data and a process dialog from the action bar as its object. Nothing
 * is sent when the bar has no adapter.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.os.Bundle
import android.os.Message
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.sdk.getStack

internal class StartFragmentDialogAction (private val actionBar : TopActionBar, private val context : Context) : () -> Unit {

	private inline fun startFragmentDialog() {
		// Throws if the bar is not an OverflowActionBar.
		actionBar as OverflowActionBar
		if(actionBar.adapter != null) {
            val msg = Message()
            msg.what = What.START_FRAGMENT_DIALOG.value
            val bundle = Bundle()
            val stackId = actionBar.adapter!!.getStack()
            bundle.putInt("STACKID", stackId)
            msg.data = bundle
            msg.obj = actionBar.createProcessDialog(context, stackId)
            FileBrowserInstance.handler.sendMessage(msg)
		}
	}

	override fun invoke() {
        startFragmentDialog()
	}

}
