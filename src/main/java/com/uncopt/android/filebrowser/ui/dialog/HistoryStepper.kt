/*
 * Steps the command-line dialog's history back one entry each time it is invoked, reading and
 * changing that dialog's mHistoryIndex and mHistory directly and showing the entry in historyView.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.widget.TextView

internal class HistoryStepper(
        private val commandLineDialog: CommandLineDialog,
        private val historyView: TextView
) : () -> Unit {

    private fun stepHistory(): Int {
        // At index 0 nothing changes; with index 3 and two entries the index drops to 2, is out of
        // range, and is reset to 2 without touching the view.
        if (commandLineDialog.mHistoryIndex > 0) {
            commandLineDialog.mHistoryIndex--
            if (commandLineDialog.mHistoryIndex < commandLineDialog.mHistory.size) {
                historyView.text = commandLineDialog.mHistory[commandLineDialog.mHistoryIndex]
            } else {
                commandLineDialog.mHistoryIndex = commandLineDialog.mHistory.size
            }
        }
        return commandLineDialog.mHistoryIndex
    }

    override fun invoke() { stepHistory() }
}
