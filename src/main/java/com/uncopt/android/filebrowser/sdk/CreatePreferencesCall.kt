/*
 * Defers a reflective createPreferences call that builds preferences for a key on the given
 * screen.
 */
package com.uncopt.android.filebrowser.sdk

import android.preference.Preference
import android.preference.PreferenceScreen

/**
 * Calls the target's `createPreferences(String, PreferenceScreen)` method by reflection.
 */
internal class CreatePreferencesCall(private val screen: PreferenceScreen, private val key: String,
                                     private val target: Any): () -> List<Preference> {
    override fun invoke(): List<Preference> {
        // The list cast is unchecked, so an element that is not a Preference only fails when it is
        // read.
        return target::class.java.getMethod("createPreferences", String::class.java,
                PreferenceScreen::class.java).invoke(target, key, screen) as List<Preference>
    }
}
