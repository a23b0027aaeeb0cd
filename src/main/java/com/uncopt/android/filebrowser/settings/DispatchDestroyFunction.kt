/*
 * Calls the non-public dispatchActivityDestroy of the activity's PreferenceManager by reflection;
 * the method is looked up on each call, and invoke exposes this as a function.
 */
package com.uncopt.android.filebrowser.settings

import android.preference.PreferenceManager

class DispatchDestroyFunction(private val activity: HoloPreferenceActivity)
        : () -> Unit {

    fun dispatchDestroy() {
        val dispatchActivityDestroy = PreferenceManager::class.java.getDeclaredMethod(
            "dispatchActivityDestroy")
        dispatchActivityDestroy.setAccessible(true)
        dispatchActivityDestroy.invoke(activity.preferenceManager)
    }

    override fun invoke() = dispatchDestroy()
}
