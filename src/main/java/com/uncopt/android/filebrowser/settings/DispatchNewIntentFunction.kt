/*
 * Forwards an intent, possibly null, to the non-public dispatchNewIntent of the activity's
 * PreferenceManager by reflection; the intent is captured at construction, so the call can run
 * later as a function.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Intent
import android.preference.PreferenceManager

class DispatchNewIntentFunction(private val activity: HoloPreferenceActivity,
        private val intent: Intent?) : () -> Unit {

    fun dispatchNewIntent() {
        val dispatchNewIntent = PreferenceManager::class.java.getDeclaredMethod(
            "dispatchNewIntent", Intent::class.java)
        dispatchNewIntent.setAccessible(true)
        dispatchNewIntent.invoke(activity.preferenceManager, intent)
    }

    override fun invoke() = dispatchNewIntent()
}
