/*
 * An Android input filter that removes every character except letters, digits and commas from text
 * as it is typed or pasted.
 */
package com.uncopt.android.filebrowser.settings

import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned

class AlphanumericCommaFilter : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int
    ): CharSequence? {
        // Returning null tells the framework to keep the source unchanged; the fold returns a null
        // builder when every character passes.
        if (source == null) return null
        // Accumulates the builder (created on the first rejected char) and the current position in it
        val sb = (start..end - 1).fold(null as SpannableStringBuilder? to 0){
                acc, i ->
            val c = source[i]
            if (Character.isLetterOrDigit(c) || c == ',') acc.first to acc.second + 1
            else {
                // After a deletion the index does not move: in "a b", the space at index 1 is
                // removed and 'b' then sits at 1.
                val (builder, index) = acc.first?.let { it to acc.second }
                    ?: (SpannableStringBuilder(source, start, end) to i - start)
                builder.apply {
                    delete(index, index + 1)
                } to index
            }
        }
        return sb.first
    }
}
