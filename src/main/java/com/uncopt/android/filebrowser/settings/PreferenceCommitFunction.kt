/*
 * Function object that commits an optional editor, yielding null when it has none.
 */
package com.uncopt.android.filebrowser.settings

import android.content.SharedPreferences

class PreferenceCommitFunction(val editor: SharedPreferences.Editor?) : () -> Boolean? {
    override fun invoke(): Boolean? {
        return editor?.commit()
    }
}
