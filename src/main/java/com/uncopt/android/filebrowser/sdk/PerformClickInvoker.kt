/*
 * Triggers a preference's click handling by calling Preference's non-public performClick with the
 * given screen through reflection.
 */
package com.uncopt.android.filebrowser.sdk

import android.preference.Preference
import android.preference.PreferenceScreen

class PerformClickInvoker(private val preference: ButtonBindViewHandler, private val screen: PreferenceScreen) : () -> Boolean
{
    override fun invoke(): Boolean = performClick()

    fun performClick() : Boolean
    {
        val fieldPerformClick = Preference::class.java.getDeclaredMethod("performClick", PreferenceScreen::class.java)
        fieldPerformClick.isAccessible = true
        fieldPerformClick.invoke(preference.preference, screen)

        // The click always counts as handled, whatever performClick did.
        return true
    }
}
