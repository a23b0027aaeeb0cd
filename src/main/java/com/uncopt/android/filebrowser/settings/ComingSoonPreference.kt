/*
 * Shows a plugin that is not available yet as a row that cannot be selected. It reuses the
 * available-plugin layout but hides the market badge. Its icon comes from pluginIcon, which is
 * derived from plugin.
 */
package com.uncopt.android.filebrowser.settings

import android.R
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.uncopt.android.ViewUtils
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.HoloPreference

/**
 * Preference to display coming soon plugin
 */
class ComingSoonPreference(context: Context?, attrs: AttributeSet?) : HoloPreference(context, attrs) {
    var plugin: TitleIcon? = null
            set(value) {
                field = value
                setTitle(value?.nameId ?: 0)
            }

    init {
        layoutResource = LayoutIds.plugin_preference
        // The row is not selectable, so unlike an available plugin it does not open a store page.
        isSelectable = false
    }

    override fun onBindView(view: View?) {
        super.onBindView(view)

        // pluginIcon is rebuilt on each read, so it is read once here, and with no plugin the bind
        // stops before touching the icon or the badge.
        val pluginIcon = pluginIcon ?: return

        val icon = view?.let { ViewUtils.findView(it, R.id.icon) as ImageView? }
        if (icon != null) {
            icon.visibility = View.VISIBLE
            icon.setImageDrawable(pluginIcon)
        }


        val market = view?.let { ViewUtils.findView(it, ViewIds.plugin_preference_market) as ImageView? }
        if (market != null) {
            // GONE rather than INVISIBLE, so the badge takes up no space in the row.
            market.visibility = View.GONE
        }
    }

    /**
     * Computed on each access: null without a plugin, otherwise whatever FileBrowserInstance
     * returns for the plugin's iconR at size 40.
     */
    val pluginIcon: Drawable?
        get() = plugin?.let {
            FileBrowserInstance.getDrawable(it.iconR, 40)
        }
}
