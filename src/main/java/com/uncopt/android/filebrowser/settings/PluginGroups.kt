package com.uncopt.android.filebrowser.settings

/**
 * Plugins sorted into the installed, available, coming and out-of-date groups.
 */
class PluginGroups(
    val installed: Collection<PluginIcon>,
    val available: Collection<AppInfo>,
    val coming: Collection<TitleIcon>,
    val outOfDate: Collection<AppInfo>,
)

typealias GroupedPlugins = PluginGroups
