/*
 * Checks the comma-separated extension field of the MIME create dialog after each edit, looking up
 * every part in MimeTypeRegistry. Parts that map to a non-default type mark the field red, show a
 * message and turn OK off. Parts known only from the legacy table contribute their type name, and
 * more than one distinct name is shown as an error. Exactly one name fills the type fields and
 * shows ViewSwitcher child 0, while no name clears them and shows child 1.
 */
package com.uncopt.android.filebrowser.settings

import android.graphics.Color
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewSwitcher
import com.uncopt.android.filebrowser.Color2
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import java.util.regex.Pattern

class MimeExtensionWatcher(val dialog: MimeCreateDialog, val nameText: TextView, val mimeTypeText: TextView,
        val extensionText: TextView, val prefixes: Set<String>, val extensionEdit: EditText, val switcher: ViewSwitcher,
        val errorText: TextView) : TextWatcher {

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        // A null editable counts as empty, and the text is trimmed and lowercased before lookup,
        // so "JPG" is looked up as "jpg".
        val input = editable?.toString()?.trim()?.lowercase() ?: ""
        // Java split semantics: trailing empty parts are dropped
        val split = Pattern.compile(Pattern.quote(",")).split(input)
        val existingExt = HashSet<String>()
        val existingMime = HashSet<String>()
        for (ext in split) {
            // A part that resolves to the default type is unknown to the main mapping, and only
            // then is the legacy table consulted. Its key is trimmed there, while the first lookup
            // gets the part exactly as it was split.
            if (MimeTypeRegistry.instance.getTypeByExtension(ext) == MimeTypeRegistry.instance.getDefaultType()) {
                val type = MimeTypeRegistry.instance.legacyTypes[ext.trim()]
                if (type != null) {
                    existingMime += type.name
                }
            } else {
                existingExt += ext
            }
        }
        // Two or more distinct legacy type names mean the extensions belong to different types, so
        // the error is shown and OK is disabled.
        if (existingMime.size > 1) {
            val resources = dialog.activity.resources
            // Bracket tags such as [b] and [/i] in the resource string become HTML tags, and
            // newlines become <br>, before Html.fromHtml renders the text.
            val msg = resources.getString(StringRes.existing_mime_type_msg).replace("\\[(/?[ibu])\\]".toRegex(), "<$1>")
            @Suppress("DEPRECATION") val spannable = Html.fromHtml(msg.replace("\n", "<br>"))
            errorText.text = spannable
            errorText.visibility = View.VISIBLE
            dialog.getOkButton().isEnabled = false
        } else {
            errorText.visibility = View.GONE
            dialog.getOkButton().isEnabled = true
            if (existingExt.size > 0) {
                dialog.getOkButton().isEnabled = false
                for (ext in existingExt) {
                    extensionEdit.setTextColor(Color.RED)
                }
                val resources = dialog.activity.resources

                val msg = resources.getString(StringRes.existing_extension_msg)
                val builder = StringBuilder(existingExt.size * 3)
                for (ext in existingExt) {
                    builder.append(ext).append(", ")
                }
                val delim = ", "
                // existingExt is not empty here, so the builder ends with at least one ", " to
                // remove, e.g. "jpg, png, " becomes "jpg, png".
                val b = builder.length

                builder.delete(b - delim.length, b)
                // The joined list fills the format placeholder of the resource string before the
                // same tag conversion runs.
                val message = String.format(msg, builder.toString()).replace("\\[(/?[ibu])\\]".toRegex(), "<$1>")
                @Suppress("DEPRECATION") (errorText.setText(Html.fromHtml(message.replace("\n", "<br>"))))
                errorText.visibility = View.VISIBLE
            } else {
                val resources = dialog.activity.resources
                extensionEdit.setTextColor(resources.getColorStateList(Color2.text))
                errorText.visibility = View.GONE
            }
            if (existingMime.size == 0) {
                // With no legacy match the type fields are cleared and child 1 is shown. OK needs
                // both a name and extension text, and child 0 comes back only when both are empty.
                switcher.displayedChild = 1
                extensionText.text = ""
                val name = nameText.text.toString()
                dialog.getOkButton().isEnabled = name.isNotEmpty() && input.isNotEmpty()
                if (name.isEmpty() && input.isEmpty()) {
                    switcher.displayedChild = 0
                }
            } else {
                switcher.displayedChild = 0
                var prefix = ""
                var extension: String = mimeTypeText.text.toString()
                // existingMime holds exactly one name here, since more than one took the error
                // branch and none took the branch above.
                val existing = existingMime.iterator().next()
                // For a type that starts with a prefix and one separator character, e.g. prefix
                // "image" and type "image/png", mimeTypeText gets "image" and extensionText gets
                // "png". If several prefixes match, the last one iterated wins; if none match,
                // mimeTypeText keeps its text and extensionText becomes empty.
                for (pre in prefixes) {
                    if (existing.startsWith(pre)) {
                        prefix = existing.substring(pre.length+1)
                        extension = pre
                    }
                }
                mimeTypeText.text = extension
                extensionText.text = prefix
                dialog.getOkButton().isEnabled = true
            }
        }
    }

}
