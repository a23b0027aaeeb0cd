/*
 * Shows the first output line of a process result in a text view, or clears the view when the
 * output list is empty.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.widget.TextView
import com.uncopt.process.ProcessResult

internal class HashResultHandler(
    private val hashView: TextView
) : (ProcessResult) -> Unit {
    override fun invoke(result: ProcessResult) {
        val hash = result.out.takeUnless { it.isEmpty() }?.get(0)
        if (hash == null) {
            hashView.setText("")
        } else {
            hashView.text = hash
        }
    }
}
