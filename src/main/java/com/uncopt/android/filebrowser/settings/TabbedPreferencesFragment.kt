/*
 * Hosts a settings activity and a plugins activity as two tabs inside a fragment by driving a
 * LocalActivityManager by hand. onCreateView builds the manager and the tabs, and each lifecycle
 * callback forwards to the manager after the fragment's own handling. The selected tab survives
 * pause and resume through savedTab, and recreation through the "TAB" bundle key.
 * NullableIntHolder lets other code request a tab for the next resume, and activity results go to
 * the embedded activity behind the current tab.
 */
package com.uncopt.android.filebrowser.settings

import android.R
import android.app.LocalActivityManager
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TabHost
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.SettingsFragment
import com.uncopt.callSafely

class TabbedPreferencesFragment : SettingsFragment() {
    private val listTag = "settings://list/"
    private val prefsTag = "settings://prefs/"
    private val pluginsTag = "settings://plugins/"
    private var localActivityManager: LocalActivityManager? = null
    private var savedTab = 0

    /**
     * The list tag doubles as the title, and onCreateView stamps it on the root view as its tag.
     */
    override val title: String
        get() = listTag

    override fun onStop() {
        super.onStop()
        FileBrowserInstance.onHide(activity, false)
        localActivityManager?.dispatchStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        localActivityManager?.dispatchDestroy(false)
    }

    override fun onPause() {
        val view = view
        // callSafely guards the cast, so a missing or non-TabHost view leaves host null and
        // savedTab falls back to 0.
        val host: TabHost? = callSafely { view?.findViewById<View>(R.id.tabhost) as TabHost }
        savedTab = host?.currentTab ?: 0
        super.onPause()
        localActivityManager?.dispatchPause(false)
    }

    override fun onResume() {
        val view = view
        val host: TabHost? = callSafely { view?.findViewById<View>(R.id.tabhost) as TabHost }
        // A tab requested from elsewhere takes precedence over the one saved on pause
        val tab = NullableIntHolder.value
        // The request is cleared once applied, so it affects only one resume; with no host it
        // stays pending.
        if (host != null && tab != null) {
            host.currentTab = tab
            NullableIntHolder.value = null
        } else if (host != null) {
            host.currentTab = savedTab
        }
        super.onResume()
        localActivityManager?.dispatchResume()
    }

    override fun onDestroyView() {
        FileBrowserInstance.onHide(activity, true)
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val host = view?.findViewById(R.id.tabhost) as? TabHost
        val tab = host?.currentTab ?: -1
        // Indices follow addTab order in onCreateView: 0 is prefsTag and 1 is pluginsTag, while -1
        // from a missing host gives null.
        val activity = when (tab) {
            0 -> localActivityManager?.getActivity(prefsTag)
            1 -> localActivityManager?.getActivity(pluginsTag)
            else -> null
        }
        val onActivityResultActivity = activity as? OnActivityResultActivity
        onActivityResultActivity?.onActivityResult(
            requestCode,
            resultCode,
            data
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater?.inflate(LayoutIds.tabbed_preferences, null, false)!!
        view.tag = title
        val host = view.findViewById<View>(R.id.tabhost) as TabHost
        // The manager is created anew for each view and receives the saved bundle before setup
        // hands it to TabHost for launching the intent-based tabs.
        localActivityManager = LocalActivityManager(activity, false)
        localActivityManager?.dispatchCreate(savedInstanceState)
        host.setup(localActivityManager)

        val activity = activity

        // Settings
        run {
            val intent = Intent(activity, SettingsActivity::class.java)
                    .apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) }
            val indicator = inflater?.inflate(LayoutIds.general_indicator, null, false)
            val tabSpec = host.newTabSpec(prefsTag)?.setIndicator(indicator)
            host.addTab(tabSpec?.setContent(intent))
        }

        // Plugins
        run {
            val intent = Intent(activity, PluginsActivity::class.java)
                    .apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) }
            val indicator = inflater?.inflate(LayoutIds.plugins_indicator, null, false)
            val tabSpec = host.newTabSpec(pluginsTag)?.setIndicator(indicator)
            host.addTab(tabSpec?.setContent(intent))
        }

        // Restoring 1 reselects plugins, and with no saved bundle the fragment starts on settings.
        host.currentTab = savedInstanceState?.getInt("TAB") ?: 0
        return view
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Stores the current tab under the key onCreateView reads, and callSafely absorbs the
        // failure when there is no view.
        callSafely { outState?.putInt("TAB", (view?.findViewById<View>(R.id.tabhost) as TabHost).currentTab) }
    }
}
