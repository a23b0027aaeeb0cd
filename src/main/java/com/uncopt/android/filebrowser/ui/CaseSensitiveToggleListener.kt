/*
 * Each click flips a stored boolean preference, shows the icon that matches the new value and
 * saves the value back under the same key.
 */
package com.uncopt.android.filebrowser.ui

import android.content.SharedPreferences
import android.view.View
import android.widget.ImageView
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.getBoolean

internal class CaseSensitiveToggleListener(
    private val iconSize: Int,
    private val prefs: SharedPreferences,
    private val icon: ImageView,
    private val prefKey: String
): View.OnClickListener {
    override fun onClick(v: View?) {
        // The new value is the negation of the stored one, and a missing key reads as false, so
        // the first click turns case sensitivity on.
        val isCaseSensitive = !getBoolean(prefs, prefKey, false)
        if (isCaseSensitive) {
            icon.setImageDrawable(FileBrowserInstance.getDrawable(Drawables.IC_CASE_SENSITIVE, iconSize))
        } else {
            icon.setImageDrawable(FileBrowserInstance.getDrawable(Drawables.IC_CASE_INSENSITIVE, iconSize))
        }

        val editor = prefs.edit()
        editor.putBoolean(prefKey, isCaseSensitive)
        // apply writes to disk in the background, but later reads through prefs in this process
        // already see the new value.
        editor.apply()
    }
}
