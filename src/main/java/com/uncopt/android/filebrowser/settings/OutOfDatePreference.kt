/*
 * Reuses AvailablePreference unchanged, adding only a distinct type for this settings row.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.util.AttributeSet

class OutOfDatePreference constructor(
    context: Context?,
    attrs: AttributeSet?
) : AvailablePreference(context, attrs)
