/*
 * Watches the default shared preferences and, when this preference's own stored boolean changes
 * while the super-user flag is stored as true, schedules a StackModeFunction with the new value on
 * TaskExecutors.instance. Nothing is scheduled when the flag is false or missing.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.AttributeSet
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.getBoolean as getPreferenceBoolean
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.schedule

class RemountPreference(context: Context?, attrs: AttributeSet?): CommonSwitchPreference(context, attrs),
    SharedPreferences.OnSharedPreferenceChangeListener {

    init {
        val preference = PreferenceManager.getDefaultSharedPreferences(context)

        preference?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        // The !! runs on every store change, before the key is checked.
        val context = getContext()!!

        if (key != null && key == getKey() && preferences != null) {
            val checked = preferences.getPreferenceBoolean(key, false)
            val superUserKey = context.getString(StringRes.super_user_key)

            // For example, setting the remount value to true while the super-user flag is false
            // schedules nothing.
            if (preferences.getPreferenceBoolean(superUserKey, false)) {
                TaskExecutors.instance.schedule(StackModeFunction(checked))
            }
        }
    }
}
