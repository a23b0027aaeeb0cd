/*
 * Shows a settings page whose one tab holds MimeTypesActivity inside a TabHost run by a
 * LocalActivityManager. onCreateView builds the manager, starts it, and passes it to the tab host
 * before the tab is added. The lifecycle overrides then pass stop, destroy, pause and resume on to
 * the manager, so the hosted activity follows the fragment. The settings address returned as the
 * title is also the view tag and the tab tag.
 */
package com.uncopt.android.filebrowser.settings

import android.R
import android.app.LocalActivityManager
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TabHost

import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.SettingsFragment
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.Drawables

class MimeTypesFragment : SettingsFragment() {

    override val mode: Int = 2

    override val title: String
        get() = PREFS_URI

    /**
     * Settings address returned by title; it becomes both the root view's tag and the tab spec's
     * tag.
     */
    private val PREFS_URI = "settings://prefs/mime_types/"
    /**
     * Stays null until onCreateView runs, so any lifecycle call made earlier does nothing because
     * of the safe calls.
     */
    private var localActivityManager: LocalActivityManager? = null

    override fun onStop() {
        super.onStop()
        localActivityManager?.dispatchStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passes false as the finishing flag to the manager.
        localActivityManager?.dispatchDestroy(false)
    }

    override fun onPause() {
        super.onPause()
        localActivityManager?.dispatchPause(false)
    }

    override fun onResume() {
        super.onResume()
        localActivityManager?.dispatchResume()
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // inflate layout
        val v = inflater?.inflate(LayoutIds.tabbed_preferences, null, false)!!
        // tag view with its settings address
        v.tag = title
        // find tab host
        val tabhost = v.findViewById<View>(R.id.tabhost) as TabHost
        // initialize local activity manager
        localActivityManager = LocalActivityManager(activity, false)
        // The manager must get the create call before TabHost.setup uses it, because a tab whose
        // content is an Intent needs a tab host set up with a manager.
        localActivityManager?.dispatchCreate(savedInstanceState)
        // set local activity manager
        tabhost.setup(localActivityManager)
        // prepare intent
        val intent = Intent(activity, MimeTypesActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // inflate tab indicator
        val indicator = inflater?.inflate(LayoutIds.mime_types_indicator, null, false)
        // get icon view
        val tabIcon = indicator?.findViewById(ViewIds.tab_icon) as? ImageView
        // set mime icon
        tabIcon?.setImageDrawable(FileBrowserInstance.getDrawable(Drawables.IC_MIMES, 48))
        // add tab
        tabhost.addTab(
            tabhost.newTabSpec(title)
                ?.setIndicator(indicator)
                ?.setContent(intent)
        )
        // Selects the only tab added above, so the hosted activity is shown.
        tabhost.currentTab = 0
        return v
    }
}
