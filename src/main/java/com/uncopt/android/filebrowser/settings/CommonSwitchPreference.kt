/*
 * Sets the switch's on and off labels to the localized yes and no strings in upper case.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.util.AttributeSet
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.sdk.SwitchPreference

open class CommonSwitchPreference(context: Context?, attrs: AttributeSet?) : SwitchPreference(context, attrs) {
    /**
     * A null context makes the !! throw a NullPointerException instead of giving an empty label.
     */
    override fun initSwitchOn(context: Context?): String = context?.getString(StringRes.yes)?.uppercase()!!

    override fun initSwitchOff(context: Context?): String = context?.getString(StringRes.no)?.uppercase()!!
}
