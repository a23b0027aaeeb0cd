/*
 * Applies a chosen MIME suggestion to the create dialog by filling the extension field from the
 * entry's extensions, enabling OK and putting the suggestion into the MIME type text.
 */
package com.uncopt.android.filebrowser.settings

import com.uncopt.android.filebrowser.mime.MimeType2

class ApplySuggestionAction(val outer: MimeSuggestionClickListener, val mimeEntry: MimeType2, val suggestion: String) : () -> Unit {

    override fun invoke() {
        apply()
    }

    fun apply() {
        // The watcher is detached so that the text written here does not trigger
        // MimeExtensionWatcher; the finally block reattaches it even if writing fails.
        outer.extensionEdit.removeTextChangedListener(outer.watcher)
        try {
            val builder = StringBuilder(mimeEntry.extensions.size * 3)
            for (i in mimeEntry.extensions.indices) {
                builder.append(mimeEntry.extensions[i]).append(',')
            }
            // Each extension is followed by a comma and the last comma is then cut off, so [jpg,
            // jpeg] gives "jpg,jpeg".
            val s = builder.toString()
            if (s.endsWith(",")) {
                outer.extensionEdit.setText(s.substring(0, s.length - 1))
            } else {
                outer.extensionEdit.setText(s)
            }
            outer.dialog.getOkButton().isEnabled = true
        } catch (ignore: java.lang.Exception) {
        } finally {
            outer.extensionEdit.addTextChangedListener(outer.watcher)
        }
        outer.mimeTypeText.setText(suggestion)
    }

}
