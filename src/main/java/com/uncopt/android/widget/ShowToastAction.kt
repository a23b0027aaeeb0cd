package com.uncopt.android.widget

import android.widget.Toast

/**
 * Shows the value returned by FastTextView.getLinkOf as a short toast. When that value is null,
 * nothing is shown.
 */
internal class ShowToastAction(private val view: FastTextView) : () -> Unit {
    
    fun showMessage() {
        FastTextView.getLinkOf(view)?.apply {
            Toast.makeText(view.context, this, Toast.LENGTH_SHORT)?.show()
        }
    }
    
    override fun invoke() {
        showMessage()
    }
}
