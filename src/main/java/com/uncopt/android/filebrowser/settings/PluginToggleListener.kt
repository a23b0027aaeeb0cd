/*
 * Rebuilds or replaces the plugin categories when the plugins switch changes. Turning it on
 * empties all five categories and then calls PluginsActivity.populateScreen on the owner's root
 * screen, so the screen is refilled from empty. Turning it off clears only the disabled category
 * and adds a single label; the other categories keep their entries.
 */
package com.uncopt.android.filebrowser.settings

import android.preference.Preference

import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.sdk.HoloPreferenceCategory

/**
 * Reacts to the plugins on/off switch: when enabled the categories are cleared and
 * filled again, when disabled a "plugins disabled" label is shown instead.
 */
class PluginToggleListener(
    private val owner: PluginsActivity,
    private val installedCategory: HoloPreferenceCategory?,
    private val comingCategory: HoloPreferenceCategory?,
    private val updateCategory: HoloPreferenceCategory?,
    private val disabledCategory: HoloPreferenceCategory?,
    private val activity: PluginsActivity,
    private val availableCategory: HoloPreferenceCategory?,
) : Preference.OnPreferenceChangeListener {

    /**
     * Any value that is not a Boolean is ignored, and the method still returns true.
     */
    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        if (newValue is Boolean) {
            if (newValue) {
                comingCategory?.removeAll()
                disabledCategory?.removeAll()
                updateCategory?.removeAll()
                installedCategory?.removeAll()
                availableCategory?.removeAll()
                // Must run after the removeAll calls above, so the categories are empty before
                // they are refilled.
                PluginsActivity.populateScreen(owner, owner.getRootScreen())
            } else if (disabledCategory != null) {
                disabledCategory.removeAll()
                val disabled = LabelPreference(activity, null)
                disabled.setTitle(StringRes.plugins_disabled)
                disabledCategory.addPreference(disabled)
            }
        }
        // Returning true accepts the new value, so the switch's stored state is updated in every
        // case.
        return true
    }
}
