/*
 * Lists one plugin's settings as the activity embedded in PluginPreferencesFragment's tab. It
 * loads the shared plugins XML and appends what the plugin named by the "PLUGIN" extra creates. It
 * also applies results that the fragment forwards to it.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Intent
import android.os.Bundle
import android.preference.Preference

import com.uncopt.android.filebrowser.Drawable2
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.PreferenceResources

class PluginSettingsActivity : HoloPreferenceActivity(), OnActivityResultActivity
{
    protected override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        addPreferencesFromXml(PreferenceResources.plugins_prefs)
        val listView = listView
        listView?.setSelector(Drawable2.transparent)
        listView?.setBackgroundDrawable(resources?.getDrawable(Drawable2.gradient))
        val prefSet = getPreferenceRoot()
        val pluginUri = intent?.extras?.getString("PLUGIN")
        // A missing extra throws here; an unknown URI adds no plugin preferences.
        val plugin = PluginRegistry.getPluginForUri(pluginUri!!)
        plugin?.createPreferences(pluginUri, prefSet)?.forEach{ pref -> prefSet?.addPreference(pref as Preference) }
        listView?.post { listView.requestFocus() }
    }

    override fun onBackPressed()
    {
        // Back is handled by the file browser's activity rather than by this embedded one.
        FileBrowserInstance.activity.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        // A successful result that carries PREF_KEY becomes the intent of that preference.
        if( resultCode == RESULT_OK && data?.hasExtra("PREF_KEY") ?: false )
        {
            val prefKey = data?.getStringExtra("PREF_KEY")
            getPreferenceRoot()?.findPreference(prefKey)?.intent = data
        }
        else super.onActivityResult(requestCode, resultCode, data)
    }
}
