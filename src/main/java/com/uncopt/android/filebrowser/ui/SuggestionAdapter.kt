/*
 * Builds suggestion rows on top of ArrayAdapter's default row for the objects list. Each row gets
 * a time icon, a commit button that copies the row's text into the search field with the cursor at
 * its end, and text that stays on one line and scrolls sideways. The row at position 0 also gets a
 * transparent background. ArrayAdapter may hand back a recycled view, so the icons and the button
 * listener are set again on every getView call.
 */
package com.uncopt.android.filebrowser.ui

import android.R
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.uncopt.android.filebrowser.Drawable2
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.Drawables

internal class SuggestionAdapter(
    choices: List<String>,
    private val context: Context,
    private val editText: CancelableEditText,
    superContext: Context,
    resource: Int,
    textViewResourceId: Int,
    objects: MutableList<String>
): ArrayAdapter<String>(superContext, resource, textViewResourceId, objects) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)

        if (position == 0 && view != null) {
            view.setBackgroundResource(Drawable2.transparent)
        }

        // Use the time icon for the item
        val icon = view?.findViewById(R.id.icon1) as? ImageView
        icon?.setImageDrawable(FileBrowserInstance.getDrawable(Drawables.IC_MENU_TIME, 32))

        val textView = view?.findViewById<View>(R.id.text1)

        // Show a commit icon on the button, which copies the item's text into the edit field
        val button = view?.findViewById(ViewIds.search_auto_complete) as? ImageView
        button?.setImageDrawable(FileBrowserInstance.getDrawable(Drawables.IC_MENU_COMMIT, 32))

        button?.setOnClickListener {
            // The text is read when the button is tapped, so it is whatever this row shows at that
            // moment.
            if (textView is TextView) {
                val text = textView.text
                if (text != null) {
                    editText.setText(text)
                    // Selecting at the text length puts the cursor after the copied suggestion,
                    // ready for more typing.
                    editText.setSelection(text.length)
                }
            }
        }

        if (textView is TextView) {
            // Horizontal scrolling keeps long paths on one line instead of wrapping them.
            textView.setHorizontallyScrolling(true)
        }

        return view
    }
}
