/*
 * Steps the dialog's shared history index forward one entry per call and shows that entry in the
 * view, stopping at the last entry.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.widget.TextView

internal class HistoryStepFunction(private val dialog: CommandLineDialog, private val historyView: TextView) : () -> Unit {
    private fun advanceHistory(): Int {
        if (dialog.mHistoryIndex < dialog.mHistory.size - 1) {
            dialog.mHistoryIndex++
            if (dialog.mHistoryIndex >= 0) {
                historyView.text = dialog.mHistory[dialog.mHistoryIndex]
            } else {
                // A cursor still below zero after stepping, such as -3 becoming -2, snaps to -1.
                dialog.mHistoryIndex = -1
            }
        }
        return dialog.mHistoryIndex
    }

    override fun invoke() {
        advanceHistory()
    }

}
