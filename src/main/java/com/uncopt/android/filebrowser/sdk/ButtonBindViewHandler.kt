package com.uncopt.android.filebrowser.sdk

import android.preference.Preference
import android.view.View

/**
 * The click listener of a button preference's button; it knows the preference it belongs to.
 */
abstract class ButtonBindViewHandler(val preference: Preference) : View.OnClickListener
