/*
 * Reads the screen of the activity's PreferenceManager through its non-public getPreferenceScreen
 * method, called by reflection.
 */
package com.uncopt.android.filebrowser.settings

import android.preference.PreferenceManager
import android.preference.PreferenceScreen

class GetPreferenceScreenFunction(private val activity: HoloPreferenceActivity)
        : () -> PreferenceScreen? {

    fun getPreferenceScreen(): PreferenceScreen? {
        val getPreferenceScreen = PreferenceManager::class.java.getDeclaredMethod(
            "getPreferenceScreen")
        getPreferenceScreen.setAccessible(true)
        // The safe cast yields null, instead of throwing, when the call returns null or something
        // other than a screen.
        return getPreferenceScreen.invoke(activity.preferenceManager)
            as? PreferenceScreen
    }

    override fun invoke(): PreferenceScreen? = getPreferenceScreen()
}
