/*
 * Returns the root preference screen held by the preference's manager, read through reflection on
 * the manager's non-public getPreferenceScreen method.
 */
package com.uncopt.android.filebrowser.sdk

import android.preference.PreferenceManager
import android.preference.PreferenceScreen

class PreferenceScreenFinder(private val preference: ButtonBindViewHandler) : () -> PreferenceScreen
{
    override fun invoke(): PreferenceScreen = getPreferenceScreen()

    fun getPreferenceScreen(): PreferenceScreen
    {
        val fieldGetRoot = PreferenceManager::class.java.getDeclaredMethod("getPreferenceScreen")
        fieldGetRoot.isAccessible = true

        // The cast to a non-null type throws if the manager returns no screen.
        val root = fieldGetRoot.invoke(preference.preference.preferenceManager) as PreferenceScreen

        return root
    }
}
