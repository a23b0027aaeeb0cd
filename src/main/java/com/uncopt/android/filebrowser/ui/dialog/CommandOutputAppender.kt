/*
 * Shows a one-element result as a short toast, and appends a two-element result (title, then body)
 * to the output view before scrolling to its end.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.widget.Toast

class CommandOutputAppender(val owner: CommandLineEditorListener) : (Array<CharSequence>)->Unit {
    override fun invoke(it: Array<CharSequence>) {
        appendOutput(it)
    }

    fun appendOutput(it: Array<CharSequence>) {
        if (it.size == 1) {
            Toast.makeText(owner.context, it[0], Toast.LENGTH_SHORT)?.show()
        } else {
            owner.outputView.append("\n")
            owner.outputView.append(it[0])
            owner.outputView.append(it[1])
            val layout = owner.outputView.layout!!
            // The scroll target is the bottom of the last line minus the view height, for example
            // 1200 - 400 = 800.
            val scrollY = layout.getLineTop(owner.outputView.lineCount) - owner.outputView.height
            owner.scrollView.scrollTo(0, scrollY)
        }
    }
}
