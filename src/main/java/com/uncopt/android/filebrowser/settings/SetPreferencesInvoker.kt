/*
 * Wraps assigning a preference screen to an activity as a no-argument function that returns a
 * Boolean, so it can be passed wherever such a lambda is expected. invoke delegates to
 * setPreferences, which passes the screen to the activity's PreferenceManager and returns its
 * Boolean result.
 */
package com.uncopt.android.filebrowser.settings

import android.preference.PreferenceManager
import android.preference.PreferenceScreen

class SetPreferencesInvoker(private val activity: HoloPreferenceActivity, private val screen: PreferenceScreen) : () -> Boolean {

    // PreferenceManager.setPreferences is not public, so it is called through reflection.
    fun setPreferences(): Boolean {
        val method = PreferenceManager::class.java.getDeclaredMethod("setPreferences", PreferenceScreen::class.java)
        method.isAccessible = true
        return method.invoke(activity.preferenceManager, screen) as Boolean
    }

    override fun invoke() = setPreferences()
}
