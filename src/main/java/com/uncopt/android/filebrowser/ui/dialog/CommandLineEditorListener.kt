/*
 * Handles Go or Enter in the command dialog's input by scheduling a command run on the shared task
 * executors, passing the runner, a text-clearing action for the input and the output appender.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.ScrollView
import android.widget.TextView
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.scheduleTask

class CommandLineEditorListener(val owner: CommandLineDialog, val scrollView: ScrollView, val outputView: TextView, val inputView: TextView, val context: Context) : TextView.OnEditorActionListener  {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_GO || event?.let { it.action == KeyEvent.ACTION_DOWN && it.keyCode == KeyEvent.KEYCODE_ENTER } == true) {
            scheduleTask(
                TaskExecutors.instance,
                CommandRunFunction(this, v),
                null,
                ClearTextAction(v),
                CommandOutputAppender(this),
            )
            // Returning true marks the action as handled; any other action or key returns false
            // and gets default handling.
            return true
        }
        return false
    }
}
