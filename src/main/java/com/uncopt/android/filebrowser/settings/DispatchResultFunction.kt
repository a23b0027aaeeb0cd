/*
 * Passes a request code, a result code and an optional data intent to the non-public
 * dispatchActivityResult of the activity's PreferenceManager by reflection. All three are captured
 * at construction, so the dispatch can run later as a no-argument function.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Intent
import android.preference.PreferenceManager

class DispatchResultFunction(private val activity: HoloPreferenceActivity,
        private val requestCode: Int, private val resultCode: Int, private val data: Intent?)
        : () -> Unit {

    fun dispatchResult() {
        // Int::class.java resolves to primitive int, as the method signature requires.
        val dispatchActivityResult = PreferenceManager::class.java.getDeclaredMethod(
            "dispatchActivityResult", Int::class.java, Int::class.java,
            Intent::class.java)
        dispatchActivityResult.setAccessible(true)
        dispatchActivityResult.invoke(activity.preferenceManager,
            requestCode, resultCode, data)
    }

    override fun invoke() = dispatchResult()
}
