/*
 * Holds the pending timeout read from default shared preferences under a string-resource key, and
 * keeps it current by listening for changes to that key. If reading the value throws any
 * exception, the timeout falls back to PTime.SIXTY.
 */
package com.uncopt.android.filebrowser.stack

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.getLongPreference

object PendingTimeSettings : SharedPreferences.OnSharedPreferenceChangeListener {
    private val preferenceKey = FileBrowserInstance.instance.context.getString(StringRes.pending_time_key)!!
    var timeout: Long = PTime.SIXTY.time
        private set

    init {
        val preference = PreferenceManager.getDefaultSharedPreferences(FileBrowserInstance.instance.context)
        preference?.let {
            // The listener is registered before the first read, so later edits to the key update
            // timeout.
            it.registerOnSharedPreferenceChangeListener(this)
            try {
                timeout = it.getLongPreference(preferenceKey, PTime.SIXTY.time)
            } catch (ex: Exception) {
                timeout = PTime.SIXTY.time
            }
        }
    }

    /**
     * Linear search for the PTime whose time equals value; a null input or no match returns null.
     */
    fun findByTime(value: Long?): PTime? {
        if (value == null) return null
        for (time in PTime.values()) {
            if (time.time == value) return time
        }
        return null
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Changes to other keys, or a call with null preferences, are ignored.
        if (sharedPreferences != null && key == preferenceKey) {
            try {
                timeout = sharedPreferences.getLongPreference(preferenceKey, 10000)
            } catch (ex: Exception) {
                timeout = PTime.SIXTY.time
            }
        }
    }
}
