/*
 * Invokes the non-public dispatchActivityStop of the activity's PreferenceManager by reflection,
 * wrapped as a no-argument function; setAccessible must run before the hidden method is invoked.
 */
package com.uncopt.android.filebrowser.settings

import android.preference.PreferenceManager

class DispatchStopFunction(private val activity: HoloPreferenceActivity)
        : () -> Unit {

    fun dispatchStop() {
        val dispatchActivityStop = PreferenceManager::class.java.getDeclaredMethod(
            "dispatchActivityStop")
        dispatchActivityStop.setAccessible(true)
        dispatchActivityStop.invoke(activity.preferenceManager)
    }

    override fun invoke() = dispatchStop()
}
