/*
 * Boolean callback that sets the wrapped text view's enabled state to exactly the value it
 * receives.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.widget.TextView

internal class TextViewEnabler(private val textView: TextView) : (Boolean) -> Unit {
    fun applyEnabled(enabled: Boolean) {
        textView.isEnabled = enabled
    }

    override fun invoke(enabled: Boolean) {
        applyEnabled(enabled)
    }
}
