package com.uncopt.android.filebrowser.ui

/**
 * The single-row bottom action bars share ActionMenuLayout as their base.
 */
typealias AbstractActionBar = ActionMenuLayout
