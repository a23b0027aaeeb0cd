/*
 * Pairs a plugin with an icon resource id, also exposed as InstalledPluginDescriptor.
 */
package com.uncopt.android.filebrowser.settings

import com.uncopt.android.filebrowser.sdk.Plugin

class PluginIcon(val plugin: Plugin, val iconRes: Int) {
}

typealias InstalledPluginDescriptor = PluginIcon
