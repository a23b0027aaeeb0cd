/*
 * Registers a preference as an activity-destroy listener with its preference manager by calling a
 * non-public manager method through reflection, and can be passed around as a plain function.
 */
package com.uncopt.android.filebrowser.sdk

import android.preference.PreferenceManager

typealias CheckedPositionMapper = ActivityDestroyListenerRegistrar

class ActivityDestroyListenerRegistrar(private val preference: DialogPreference, private val listener: DialogPreference) : () -> Unit
{
    override fun invoke() = registerListener()

    fun registerListener()
    {
        val pm = preference.preferenceManager
        val clazz = pm.javaClass
        // getDeclaredMethod looks only at the manager's runtime class, not its superclasses.
        val method = clazz.getDeclaredMethod("registerOnActivityDestroyListener", PreferenceManager.OnActivityDestroyListener::class.java)
        method.isAccessible = true
        method.invoke(pm, listener)
    }
}
