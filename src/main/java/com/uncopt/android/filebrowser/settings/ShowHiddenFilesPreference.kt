/*
 * A switch preference that adds nothing over CommonSwitchPreference, since toString just defers to
 * the superclass.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.util.AttributeSet

class ShowHiddenFilesPreference(
    context: Context?,
    attrs: AttributeSet
) : CommonSwitchPreference(context, attrs) {
    override fun toString() = super.toString()
}
