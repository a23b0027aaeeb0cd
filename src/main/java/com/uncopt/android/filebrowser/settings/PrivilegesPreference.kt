/*
 * Mirrors a stored boolean, read under the super-user key string, onto a switch that cannot be
 * toggled by touch, and enables the remount preference only while that switch is checked. The
 * switch made in createSwitchButton is kept in a field, and store changes for this preference's
 * key and onPreferenceChange calls with a Boolean both update it through dispatchCheckedChange.
 * onBindView attaches a PrivilegeSwitchClickListener to the first Switch found in the widget
 * frame.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.content.SharedPreferences
import android.preference.Preference
import android.preference.PreferenceManager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.sdk.HoloPreference
import com.uncopt.android.filebrowser.sdk.Ids
import com.uncopt.android.filebrowser.sdk.Switch
import com.uncopt.android.findView
import com.uncopt.android.getBoolean as getPreferenceBoolean

class PrivilegesPreference(context: Context?, attrs: AttributeSet?) : CommonSwitchPreference(context, attrs),
    SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener,
    CompoundButton.OnCheckedChangeListener {

    /**
     * Set by createSwitchButton; until then dispatchCheckedChange does nothing.
     */
    private var switchButton: Switch? = null

    init {
        val preference = PreferenceManager.getDefaultSharedPreferences(context)

        // Registered at construction so that store writes reach onSharedPreferenceChanged.
        preference?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun createSwitchButton(context: Context?, attrs: AttributeSet?): Switch {
        return super.createSwitchButton(context, attrs).also {
            switchButton = it
        }.apply {
            // Blocks touch toggling, so the state changes only through calls in this class.
            setUnTouchable(true)
        }.also {
            val preference = PreferenceManager.getDefaultSharedPreferences(context)

            val key = context!!.getString(StringRes.super_user_key)

            // A missing store or an absent value both read as unchecked: a null store gives null
            // == true, which is false.
            checked = preference?.getPreferenceBoolean(key, false) == true
        }.also {
            // switchButton was assigned in the first also, so this dispatch reaches the new switch
            // and the remount preference.
            dispatchCheckedChange(checked)
            setRemountEnabled(checked)
        }
    }

    override fun accept(newValue: Boolean): Boolean {
        if (newValue) {
            if (checked) {
            }
        }

        return super.accept(newValue)
    }

    override fun onBindView(view: View?) {
        super.onBindView(view)

        // The !! throws if the view is null or no view has the widget frame id.
        val widgetFrame = (view?.findView(FileBrowserInstance.context.getId(Ids.PREFERENCE_WIDGET_FRAME)) as ViewGroup?)!!

        // Only the first Switch child gets the listener, and if there is none, nothing is
        // attached.
        val switchButton: Switch? = (0..widgetFrame.childCount - 1)
            .map { widgetFrame.getChildAt(it) }
            .filterIsInstance<Switch>()
            .firstOrNull()

        switchButton?.setOnClickListener(PrivilegeSwitchClickListener(this, switchButton))
    }

    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        if (key != null && key == getKey()) {
            val checked = preferences?.getPreferenceBoolean(key, false) == true

            dispatchCheckedChange(checked)
        }
    }

    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        if (newValue is Boolean) {
            dispatchCheckedChange(newValue)
        }

        // Returning false stops the framework from saving the value, so only the switch display
        // changes.
        return false
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // A rejected change hands the button to a posted ToggleCheckRunnable instead of altering
        // it inside this callback.
        if (!callChangeListener(isChecked)) {
            buttonView?.post(ToggleCheckRunnable(isChecked, buttonView))
        } else {
            checked = isChecked
        }
    }

    private fun dispatchCheckedChange(isChecked: Boolean) {
        switchButton?.apply {
            // Lifts the touch block only for the programmatic set, then restores it.
            setUnTouchable(false)
            setChecked(isChecked)
            setUnTouchable(true)
            setRemountEnabled(isChecked)
        }
    }

    // Enables or disables the remount preference to follow this switch.
    private fun setRemountEnabled(value: Boolean) {
        val resources = getContext()!!.resources
        val manager = preferenceManager
        val remountKey = resources?.getString(StringRes.remount_key)

        (manager?.findPreference(remountKey) as? HoloPreference)?.isEnabled = value
    }

    // Changes are never accepted directly.
    override fun callChangeListener(newValue: Any?): Boolean {
        return false
    }
}
