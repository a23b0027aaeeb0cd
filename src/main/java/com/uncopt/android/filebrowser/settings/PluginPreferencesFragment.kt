/*
 * Shows one plugin's settings inside a settings fragment by running PluginSettingsActivity as the
 * content of a TabHost tab through a LocalActivityManager. The plugin comes from setPlugin, or,
 * after recreation, from the URI string saved under "PLUGIN". The same string is passed to the
 * activity as an intent extra. Lifecycle callbacks and activity results are forwarded by hand,
 * because the manager does not receive them on its own.
 */
package com.uncopt.android.filebrowser.settings

import android.R
import android.app.Activity
import android.app.LocalActivityManager
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TabHost
import android.widget.TextView

import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.SettingsFragment
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.findView
import com.uncopt.callSafely

class PluginPreferencesFragment : SettingsFragment()
{
    override val mode : Int get() = tabCount

    /**
     * The title is the same URI used as the view tag and as the id of the tab and its embedded
     * activity.
     */
    override val title : String get() = prefsUri

    /**
     * Call this before onCreateView runs; otherwise the plugin can only be recovered from saved
     * state.
     */
    fun setPlugin(plugin: Plugin?)
    {
        this.plugin = plugin
    }

    override fun onStop()
    {
        super.onStop()
        // Each forward does nothing while activityManager is null, which is the case before
        // onCreateView has run.
        activityManager?.dispatchStop()
    }
    override fun onDestroy()
    {
        super.onDestroy()
        // Passing false tells the manager that the embedded activity is not finishing.
        activityManager?.dispatchDestroy(false)
    }
    override fun onPause()
    {
        super.onPause()
        activityManager?.dispatchPause(false)
    }
    override fun onResume()
    {
        super.onResume()
        activityManager?.dispatchResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)
        val tabHost = view?.findViewById(R.id.tabhost) as? TabHost
        // This is -1 when there is no view or tab host, and then no activity is chosen.
        val currentIndex = tabHost?.currentTab ?: -1
        // Only the first tab hosts the plugin's settings activity
        val currentActivity = when( currentIndex )
        {
            // The tab host started the activity under its tab tag, prefsUri, so that tag is the
            // lookup id.
            0    -> activityManager?.getActivity(prefsUri)
            else -> null
        }
        (currentActivity as? OnActivityResultActivity)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val _plugin = plugin
        if( _plugin == null && savedInstanceState != null )
        {
            // The key matches the one written in onSaveInstanceState.
            val pluginUri = savedInstanceState.getString("PLUGIN")
            if( pluginUri != null ) plugin = PluginRegistry.getPluginForUri(pluginUri)
        }
        val view = inflater?.inflate(LayoutIds.tabbed_preferences, null, false)!!
        view.tag = prefsUri
        val tabhost = view.findViewById<View>(R.id.tabhost) as TabHost
        val act = activity as Activity
        // The tab host runs the plugin's settings activity inside this fragment
        activityManager = LocalActivityManager(act, false).also{ am -> am.dispatchCreate(savedInstanceState) }
        // Setup with the manager must come before addTab, because the tab content is an intent and
        // not a view.
        tabhost.setup(activityManager)
        val intent = Intent(act, PluginSettingsActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // PluginSettingsActivity reads this string back and looks up the plugin in PluginRegistry.
        intent.putExtra("PLUGIN", plugin.toString())
        val pluginIndicator = inflater?.inflate(LayoutIds.plugin_indicator, null, false)
        val name = pluginIndicator?.findView<TextView>(ViewIds.tab_title)
        name?.text = plugin?.getName()
        val icon = pluginIndicator?.findView<ImageView>(ViewIds.tab_icon)
        icon?.setImageDrawable(getPluginIcon())
        tabhost.addTab(tabhost.newTabSpec(prefsUri)?.setIndicator(pluginIndicator)?.setContent(intent))
        tabhost.currentTab = 0
        return view
    }

    override fun onSaveInstanceState(outState: Bundle?)
    {
        super.onSaveInstanceState(outState)
        callSafely { outState?.putString("PLUGIN", plugin?.toString()) }
    }

    /**
     * Loads the icon of the application that owns the plugin's context, or returns null when there
     * is no plugin or context.
     */
    fun getPluginIcon() : Drawable? = plugin?.getContext()?.run { applicationInfo?.loadIcon(packageManager) }

    internal fun getPluginFrom() = plugin

    private var plugin : Plugin? = null
    private var activityManager : LocalActivityManager? = null
    private val tabCount = 2
    private val prefsUri = "settings://plugins/prefs/"
}
