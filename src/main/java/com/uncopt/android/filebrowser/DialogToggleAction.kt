package com.uncopt.android.filebrowser

import android.app.Dialog
import android.support.v4.app.FragmentActivity
import com.uncopt.callSafely

internal class DialogToggleAction(private val showing: Boolean, private val dialog: Dialog) : (FragmentActivity) -> Unit {
    override fun invoke(activity: FragmentActivity) {
        if(showing){
            // Show the dialog as a child of the dialog fragment currently on screen
            val fragment = FileBrowserInstance.mDialogFragment ?: return
            val dialogHelper = PlainDialogFragment().apply { setDialog(this@DialogToggleAction.dialog) }
            callSafely(ChildDialogShowAction(fragment, dialogHelper))
        } else {
            // Replace the current dialog fragment with a new top-level one
            FileBrowserInstance.mDialogFragment?.dismiss()
            val dialogHelper = TrackedDialogFragment().apply { setDialog(this@DialogToggleAction.dialog) }
            callSafely(FragmentDialogShowAction(dialogHelper, activity))
        }
    }
}
