/*
 * Builds a PreferenceManager through its non-public (Activity, int) constructor by reflection,
 * passing the activity and its refresh delay; invoke lets this be passed as a function.
 */
package com.uncopt.android.filebrowser.settings

import android.app.Activity
import android.preference.PreferenceManager

class CreatePreferenceManagerFunction(private val activity: HoloPreferenceActivity)
        : () -> PreferenceManager {

    fun createPreferenceManager(): PreferenceManager {
        // Int::class.java is the primitive int type, which the lookup needs to match the
        // constructor's int parameter.
        val constructor = PreferenceManager::class.java.getDeclaredConstructor(
            Activity::class.java, Int::class.java)
        constructor.setAccessible(true)
        return constructor.newInstance(activity, activity.readRefreshDelay())
            as PreferenceManager
    }

    override fun invoke(): PreferenceManager = createPreferenceManager()
}
