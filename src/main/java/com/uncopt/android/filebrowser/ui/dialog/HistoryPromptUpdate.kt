/*
 * Sets the command input's text to the dialog's prompt label for lines[0], so lines must be
 * non-empty.
 */
package com.uncopt.android.filebrowser.ui.dialog

class HistoryPromptUpdate(val owner: CommandRunFunction, val lines: List<String>) : () -> Unit {
    override fun invoke() {
        updatePrompt()
    }
    fun updatePrompt() {
        owner.owner.inputView.text = owner.owner.owner.getPromptLabel(lines[0])
    }
}
