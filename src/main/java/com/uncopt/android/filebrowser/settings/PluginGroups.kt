package com.uncopt.android.filebrowser.settings

/**
 * Plugins sorted into the installed, available, coming and out-of-date groups.
 */
class PluginGroups(
    val installed: Collection<*>,
    val available: Collection<*>,
    val coming: Collection<*>,
    val outOfDate: Collection<*>,
)
