/*
 * Handles preference clicks by toggling a CollapsiblePreferenceCategory and ignoring any other
 * preference, then always reports the click as consumed.
 */
package com.uncopt.android.filebrowser.settings

import android.preference.Preference

import com.uncopt.android.filebrowser.sdk.CollapsiblePreferenceCategory

class CollapsiblePreferenceClickListener : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference?): Boolean {
        if (preference is CollapsiblePreferenceCategory) {
            preference.toggle()
        }

        return true
    }
}
