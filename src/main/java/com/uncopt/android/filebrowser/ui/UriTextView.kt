/*
 * Configures a path text view to show a URI as one line of 18sp title-colored text with links. It
 * has a dropdown-style background, and its density-based padding is set again each time a URI is
 * assigned.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import com.uncopt.android.filebrowser.Color2
import com.uncopt.android.filebrowser.Drawable2

/**
 * A single-line, linkified title view meant to represent a URI.
 */

 public class UriTextView(context: Context, attrs: AttributeSet?) :
     PathTextView(context, attrs) {
     init {
         movementMethod = TouchSpanMovementMethod()
         maxLines = 1
         isSingleLine = true
         setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
         setTextColor(resources.getColor(Color2.title))
         setLinkTextColor(resources.getColorStateList(Color2.title_link))
         gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
     }

     override fun getBackgroundResource(): Int = Drawable2.spinner_dropdown

     override fun setUri(originalUri: String) {
         super.setUri(originalUri)
         val r = context?.resources

         // Padding is 4dp, with one and a half times that at the bottom.
         val d = r?.displayMetrics?.density!!
         val p1 = Math.round(4 * d)
         // This uses integer math, and the left padding stays 0. At density 2, p1 is 8 and p3 is
         // 12. At density 1.5, p1 is 6 and p3 is 9. An odd p1 such as 5 gives 7.
         val p3 = p1 * 3 / 2
         setPadding(0, p1, p1, p3)
     }

     override fun getLinkify(): Boolean = true
 }
