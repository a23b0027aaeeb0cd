/*
 * Runs the typed command through RootShell, records it in the dialog's history, and builds the
 * array the output appender reads: one element for a failure or error message, two for a
 * successful run.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.functions.RootShell

class CommandRunFunction(val owner: CommandLineEditorListener, val inputView: TextView?) : () -> Array<CharSequence>  {
    override fun invoke(): Array<CharSequence> {
        return runCommand()
    }

    fun runCommand(): Array<CharSequence> {
        owner.owner.mHistoryIndex = -1
        val command = inputView?.text.toString()
        // Newest commands go at the front, and at MAX entries the oldest is dropped first, so the
        // history never grows past MAX; duplicates are kept.
        if (owner.owner.mHistory.size >= owner.owner.MAX) {
            owner.owner.mHistory.removeLast()
        }
        owner.owner.mHistory.addFirst( command)
        var output = RootShell.instance.runCommand(command)

        val cmd = command.trim().lowercase()

        // After a directory change, refresh the prompt with the new working directory
        if (cmd.startsWith("cd ")) {
            // The check uses the trimmed, lowercased text, so "  CD tmp" matches but a bare "cd"
            // does not; an empty pwd result leaves the prompt unchanged.
            val cwd = RootShell.instance.runCommand("pwd")?.out
            if (cwd != null && cwd.isNotEmpty()) {
                FileBrowserInstance.instance.activity.runOnUiThread(Runnable(HistoryPromptUpdate(this, cwd)))
            }
        }
        val sb = StringBuilder()
        // Only the first stderr line is shown, and each stdout line gets a leading newline, so
        // ["a","b"] becomes "\na\nb" under the yellow title.
        val list = if (output == null) {
            arrayOf<CharSequence>(owner.context.getString(StringRes.command_line_failed))
        } else if (output.err.size > 0) {
            arrayOf<CharSequence>(output.err[0])
        } else {
            output.out.forEach {
                sb.append("\n$it")
            }
            val title = SpannableString(command)
            title.setSpan(
                ForegroundColorSpan(Color.YELLOW),
                0,
                command.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
            )
            arrayOf<CharSequence>(title, sb.toString())
        }
        return list
    }
}
