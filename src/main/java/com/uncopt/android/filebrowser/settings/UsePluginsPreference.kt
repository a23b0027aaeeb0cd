/*
 * Provides a switch preference that defaults to on and is stored under the use-plugins key. It
 * registers itself on the default shared preferences so it hears changes to that key. When the
 * value becomes false, it schedules PluginUriCollector on the task executors; turning it on
 * schedules nothing.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.AttributeSet
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.getBoolean
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.TaskScheduler

class UsePluginsPreference(context: Context?, attrs: AttributeSet?) : CommonSwitchPreference(context, attrs), SharedPreferences.OnSharedPreferenceChangeListener {
    init {
        key = getContext()?.getString(StringRes.use_plugins_key)
        setTitle(StringRes.use_plugins)
        iconR = Drawables.IC_SOCKET
        setDefaultValue(true)
        PreferenceManager.getDefaultSharedPreferences(context)?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        // Only changes to this preference's own key, set in init, are handled.
        if (key == null || key != getKey())
            return
        // A null preferences object yields null, which, like true, schedules nothing.
        val newValue = if (preferences != null) getBoolean(preferences, key, true) else null
        if (newValue == false)
            TaskScheduler.schedule(TaskExecutors.instance, PluginUriCollector.instance)
    }

}
