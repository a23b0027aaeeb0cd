/*
 * Inflates preferences from a resource id into the activity's current screen through the
 * non-public inflateFromResource of PreferenceManager. It is called by reflection with the
 * activity as the Context and returns the resulting screen.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.preference.PreferenceManager
import android.preference.PreferenceScreen

class InflateScreenFunction(private val activity: HoloPreferenceActivity,
        private val resId: Int) : () -> PreferenceScreen {

    fun inflate(): PreferenceScreen {
        val inflateFromResource = PreferenceManager::class.java.getDeclaredMethod(
            "inflateFromResource", Context::class.java, Int::class.java,
            PreferenceScreen::class.java)
        inflateFromResource.setAccessible(true)
        // The cast to a non-null PreferenceScreen throws if the call returns null.
        return inflateFromResource.invoke(activity.preferenceManager,
            activity, resId, activity.preferenceScreen) as PreferenceScreen
    }

    override fun invoke(): PreferenceScreen = inflate()
}
