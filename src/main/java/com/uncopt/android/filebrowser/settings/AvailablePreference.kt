/*
 * Shows an available plugin as a preference row that opens the plugin's store page. Assigning
 * plugin sets the row title. Binding the view fills in the plugin icon and the market badge. A
 * click turns the plugin's package name into a store link and starts a view intent for it. Until
 * plugin is set, binding leaves the base layout as it is and clicks do nothing extra.
 */
package com.uncopt.android.filebrowser.settings

import android.R
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.uncopt.android.ViewUtils
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.HoloPreference

/**
 * Preference showing an available plugin; a click opens its store page
 */
open class AvailablePreference(context: Context?, attrs: AttributeSet?) : HoloPreference(context, attrs) {
    var plugin: AppInfo? = null
            set(value) {
                field = value
                // A null plugin passes 0 as the title resource.
                setTitle(value?.nameId ?: 0)
            }

    init {
        layoutResource = LayoutIds.plugin_preference
    }

    override fun onBindView(view: View?) {
        super.onBindView(view)

        // With no plugin, the icon and market badge are left as the base class bound them.
        if (plugin == null) return

        val icon = view?.let { ViewUtils.findView(it, R.id.icon) as ImageView? }
        if (icon != null) {
            icon.visibility = View.VISIBLE
            // The plugin icon and the market badge are both requested at size 40.
            icon.setImageDrawable(FileBrowserInstance.getDrawable(plugin!!.iconR, 40))
        }


        val market = view?.let { ViewUtils.findView(it, ViewIds.plugin_preference_market) as ImageView? }
        if (market != null) {
            market.setImageDrawable(FileBrowserInstance.getDrawable(Drawables.IC_MARKET, 40))
        }
    }

    override fun onClick() {
        super.onClick()
        // Copying to a local lets the later lines skip null assertions, and with no plugin only
        // the base click handling runs.
        val plugin = plugin ?: return
        val marketLink = StoreLinkResolver.getStoreLink(context, plugin.packageName)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(marketLink)
        // NO_HISTORY keeps the opened store activity out of the history stack once the user leaves
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
        // Any failure to start the activity, such as no app able to handle the link, is swallowed
        // silently.
        try {
            context?.startActivity(intent)
        } catch (e: Exception) {
        }
    }
}
