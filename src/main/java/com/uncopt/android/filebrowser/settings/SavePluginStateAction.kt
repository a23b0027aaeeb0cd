package com.uncopt.android.filebrowser.settings

import android.os.Bundle

/**
 * Stores the fragment's plugin in [bundle] under the "PLUGIN" key.
 */
class SavePluginStateAction(
    private val fragment: PluginPreferencesFragment,
    private val bundle: Bundle?,
) : () -> Unit {

    /**
     * Nothing is written when there is no plugin or no bundle; the stored value is
     * plugin.toString().
     */
    fun saveSelectedPlugin() {
        val plugin = fragment.getPluginFrom()
        if (plugin != null) {
            bundle?.putString("PLUGIN", plugin.toString())
        }
    }

    override fun invoke() {
        saveSelectedPlugin()
    }
}
