/*
 * Provides a switch preference that picks which of two launcher activity aliases is enabled:
 * simple or branded. Toggling goes through accept, which posts a request for an
 * ActivityAliasDialog and returns the stored value. When the stored key later changes, the
 * listener enables the chosen alias, disables the other one and refreshes the switch.
 */
package com.uncopt.android.filebrowser.settings

import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Message
import android.preference.PreferenceManager
import android.util.AttributeSet
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.getBoolean

class UseSimpleIconPreference(context: Context?, attrs: AttributeSet) : CommonSwitchPreference(context, attrs), SharedPreferences.OnSharedPreferenceChangeListener {

    init {
        PreferenceManager.getDefaultSharedPreferences(context)?.registerOnSharedPreferenceChangeListener(this)
    }

    /**
     * Returns the stored value, which defaults to true, rather than newValue. When the request
     * differs from it, a START_FRAGMENT_DIALOG message is sent to the app handler. The message
     * carries the dialog and the main stack id in its bundle under "STACKID", and notifyChanged
     * then redraws the switch.
     */
    override fun accept(newValue: Boolean): Boolean {

        val current = getBoolean(this.getPreferenceManager().sharedPreferences, this.getKey(), true)
        if (newValue != current && newValue != getBoolean(this.getPreferenceManager().sharedPreferences, this.getKey(), true)) {
            val message = Message()
            message.what = What.START_FRAGMENT_DIALOG.value
            message.obj = ActivityAliasDialog(context, newValue)
            val bundle = Bundle()
            bundle.putInt("STACKID", Stack.MAIN.id)
            message.data = bundle
            FileBrowserInstance.handler.sendMessage(message);
            notifyChanged()
        }
        return current
    }

    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        val context: Context = this.context
        // Nothing happens for other keys or without a preferences object.
        if (key == null || key != getKey() || preferences == null) {
            return
        }
        val pm: PackageManager = context.packageManager
        val newValue = getBoolean(preferences, key, true)
        val simpleIconActivity: ComponentName = ComponentName(context.packageName, "com.uncopt.android.filebrowser.BootstrapActivity-Simple")
        val brandedIconActivity: ComponentName = ComponentName(context.packageName, "com.uncopt.android.filebrowser.BootstrapActivity-Branded")
        // The chosen alias is enabled only if it is not already enabled, and the other is disabled
        // only if it is enabled, so components already in the wanted state are left alone. For
        // example, with true, a simple alias in its default state and an enabled branded alias,
        // simple gets enabled and branded disabled; DONT_KILL_APP keeps the process running.
        if (newValue) {
            val simpleDummy = pm.getComponentEnabledSetting(simpleIconActivity) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            val brandDummy = pm.getComponentEnabledSetting(brandedIconActivity) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED

            if (simpleDummy) {
                pm.setComponentEnabledSetting(simpleIconActivity, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
            }
            if (brandDummy) {
                pm.setComponentEnabledSetting(brandedIconActivity, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
            }
        } else {

            val simpleDummy = pm.getComponentEnabledSetting(brandedIconActivity) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            val brandDummy = pm.getComponentEnabledSetting(simpleIconActivity) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            if (simpleDummy) {
                pm.setComponentEnabledSetting(brandedIconActivity, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
            }
            if (brandDummy) {
                pm.setComponentEnabledSetting(simpleIconActivity, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
            }
        }
        // Brings the switch in line with the stored value, including changes made outside accept.
        setChecked(newValue)
        notifyChanged()
    }

}
