/*
 * A switch preference stands for one plugin: assigning the plugin sets the row's title and derives
 * the preference key from the URI scheme of the plugin's string form. The row listens to the
 * default shared preferences, and when its own key turns false it opens the system uninstall
 * screen for the plugin's package from a background task. Clicking posts a message carrying the
 * plugin to the shared file-browser handler, and binding shows the plugin's icon. The plugin
 * should be set before use, since the key, the listener and the icon lookup all read it.
 */
package com.uncopt.android.filebrowser.settings

import android.R
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Message
import android.preference.PreferenceManager
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.getDrawable
import com.uncopt.android.findView
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.runTask
import com.uncopt.android.uri.UriUtils

class InstalledPreference(context: Context?, attrs: AttributeSet?) : CommonSwitchPreference(context, attrs),
        SharedPreferences.OnSharedPreferenceChangeListener {

    var plugin: Plugin? = null
        set(value) {
            field = value

            setTitle(field?.getName() ?: "")
            // For example, a plugin whose string form has the scheme "ftp" gets the key
            // "ftp_plugin_key", which ties this switch to its own stored boolean.
            key = UriUtils.getScheme(field.toString()) + "_plugin_key"
        }


    init {
        // A default of true counts each plugin as enabled until switched off, which matches the
        // true fallback used when reading the value in onSharedPreferenceChanged.
        setDefaultValue(true)
        // The listener is registered on the default preferences, the same store that
        // onSharedPreferenceChanged reads this row's key from.
        PreferenceManager.getDefaultSharedPreferences(context)?.registerOnSharedPreferenceChangeListener(this)
    }


    override fun toString(): String {
        return super.toString()
    }


    override fun onBindView(view: View?) {
        super.onBindView(view)

        // The icon view is made visible only when an icon is found; otherwise the layout's own
        // visibility is left as it is.
        getPluginIcon()?.let {
            val iconView = view?.findView(R.id.icon) as ImageView?
            iconView?.apply {
                visibility = View.VISIBLE
            }
            iconView?.setImageDrawable(it)
        }
    }


    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Only this row's key reacts, and only when its value reads false; a missing value reads
        // as true and therefore starts nothing.
        if (key != null && (key == getKey()) && (sharedPreferences?.getBoolean(key, true) == false)) {
            runTask(TaskExecutors.BACKGROUND, {
                // The plugin was switched off: offer to remove its package
                val packageName = plugin?.getContext()?.packageName
                if (packageName != null) {
                    // FLAG_ACTIVITY_NEW_TASK lets the uninstall screen start even when this
                    // context is not an Activity.
                    context.startActivity(Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            })
        }
    }


    override fun onClick() {
        super.onClick()

        // The handler picks the action from what, and obj gives it the plugin whose settings
        // should open.
        val message = Message()
        message.what = What.START_FRAGMENT_PREFERENCE.value
        message.obj = plugin

        FileBrowserInstance.handler.sendMessage(message)
    }


    fun getPluginIcon(): Drawable? {
        // A known icon resource is loaded from the plugin's application, otherwise its launcher icon is used
        val id: Int? = PluginCatalog.iconFor(plugin).takeIf { it != 0 }
        if (id != null) {
            val application = plugin?.getApplication()
            return if (application != null) getDrawable(application, id, 40) else null
        } else {
            val pluginContext = plugin?.getContext()
            return if (pluginContext == null) null
            else pluginContext.applicationInfo?.loadIcon(pluginContext.packageManager)
        }
    }
}
