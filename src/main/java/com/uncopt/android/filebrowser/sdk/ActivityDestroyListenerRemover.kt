/*
 * Unregisters a preference as an activity-destroy listener from its preference manager by calling
 * a non-public manager method through reflection, and can be passed around as a plain function.
 */
package com.uncopt.android.filebrowser.sdk

import android.preference.PreferenceManager

typealias CheckedIdMapper = ActivityDestroyListenerRemover

class ActivityDestroyListenerRemover(private val preference: DialogPreference, private val listener: DialogPreference) : () -> Unit
{
    override fun invoke() = unregisterListener()

    fun unregisterListener()
    {
        val pm = preference.preferenceManager
        val clazz = pm.javaClass
        // getDeclaredMethod looks only at the manager's runtime class, not its superclasses.
        val method = clazz.getDeclaredMethod("unregisterOnActivityDestroyListener", PreferenceManager.OnActivityDestroyListener::class.java)
        method.isAccessible = true
        method.invoke(pm, listener)
    }
}
