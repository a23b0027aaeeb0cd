/*
 * Input filter that removes each character the plugin reports as illegal from inserted text, and
 * returns null to accept input that contains none.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import com.uncopt.android.filebrowser.sdk.Plugin

class NameLengthFilter(plugin: Plugin) : InputFilter {

    private val illegalChars = plugin.getIllegalCharacters()

    override fun filter(source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int): CharSequence? {
        return source?.let {
            var result: SpannableStringBuilder? = null
            // k is the position in result; each deletion shifts the rest left
            var k = 0
            for (i in start until end) {
                val c = it[i]
                if (illegalChars.contains(c)) {
                    if(result == null) {
                        result = SpannableStringBuilder(it, start,
                            end)
                        k = i - start
                    }
                    // The copy is made at the first illegal character, with k set to that
                    // character's offset in the copy, and k does not advance after a deletion. For
                    // example, "a:b" with ':' illegal is copied, k becomes 1, and the deletion
                    // leaves "ab".
                    result.delete(k, k + 1)
                } else {
                    k++
                }
            }
            return result
        }
    }
}
