/*
 * Sorts the app's plugins into the four groups of the plugins settings screen and maps plugin
 * package names to icons. groupPlugins builds fresh mutable lists of installed plugins (from
 * PluginRegistry), downloadable plugins and coming-soon entries. It then moves downloadable
 * entries whose package is already registered into a separate list, passed as the outOfDate group.
 * Next it removes installed entries with certain class-name suffixes, and available entries
 * matching an installed package. Each call rebuilds every list, so the returned groups share no
 * state with earlier calls.
 */
package com.uncopt.android.filebrowser.settings

import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.Plugin

/**
 * Catalog of built-in plugins and the icon each of them uses.
 */
object PluginCatalog {
    val instance get() = this

    /**
     * Keys are nullable so that iconFor can look up a null plugin's package directly; the wifi and
     * box packages here have icons but no downloadable entry in buildRemoteItems.
     */
    private val iconsByPackage: MutableMap<String?, Int> = HashMap(8)

    init {
        iconsByPackage["com.uncopt.android.filebrowser.plugins.lan"] = Drawables.IC_LAN
        iconsByPackage["com.uncopt.android.filebrowser.plugins.ftp"] = Drawables.IC_FTP
        iconsByPackage["com.uncopt.android.filebrowser.plugins.wifi"] = Drawables.IC_WIFI_DIRECT
        iconsByPackage["com.uncopt.android.filebrowser.plugins.skydrive"] = Drawables.IC_SKYDRIVE
        iconsByPackage["com.uncopt.android.filebrowser.plugins.dropbox"] = Drawables.IC_DROPBOX
        iconsByPackage["com.uncopt.android.filebrowser.plugins.box"] = Drawables.IC_BOX
        iconsByPackage["com.uncopt.android.filebrowser.plugins.googledrive"] = Drawables.IC_GOOGLE_DRIVE
        iconsByPackage["com.uncopt.android.filebrowser.plugins.sdk"] = Drawables.IC_SDK
    }

    /**
     * Falls back to 0 when the plugin is null or its package has no entry. For example, the ftp
     * package gives Drawables.IC_FTP, and an unlisted package gives 0.
     */
    fun iconFor(plugin: Plugin?): Int = iconsByPackage[plugin?.getPackageName()] ?: 0

    fun groupPlugins(): PluginGroups {
        val installedItems = buildInstalledItems()
        val availableItems = buildRemoteItems()
        val comingSoonItems = buildComingItems()

        // Filter out plugins that are out of date or duplicated
        val updateItems = ArrayList<AppInfo>(availableItems.size)
        // Copied into a new list, so the matching loop below works on a snapshot of the registry
        // keys.
        val instPlugins = java.util.ArrayList(PluginRegistry.getPluginKeys())

        // Removing through the iterator lets entries leave the list mid-loop without a
        // ConcurrentModificationException.
        val remotePluginIterator = availableItems.iterator()
        while (remotePluginIterator.hasNext()) {
            val remotePlugin: AppInfo = remotePluginIterator.next()
            for (plugin in instPlugins) {
                if (remotePlugin.packageName == plugin.getPackageName()) {
                    updateItems.add(remotePlugin)
                    remotePluginIterator.remove()
                    // Stops at the first match so each remote entry is added to updateItems at
                    // most once.
                    break
                }
            }
        }

        val instPluginIterator = installedItems.iterator()
        while (instPluginIterator.hasNext()) {
            val instPlugin: PluginIcon = instPluginIterator.next()
            val className: String = instPlugin.plugin.javaClass.name
            // Installed plugins whose class name ends in one of these suffixes are dropped from
            // the installed group without touching the available list.
            val renamed = className.endsWith("FilesystemPlugin") ||
                className.endsWith("BookmarkPlugin") ||
                className.endsWith("FileBrowserPlugin")
            if (renamed) {
                instPluginIterator.remove()
                continue
            }
            // Only entries still left after the first loop are checked here; every one matching
            // this installed package is removed, not just the first.
            val nl = availableItems.iterator()
            while (nl.hasNext()) {
                val remotePlugin: AppInfo = nl.next()
                if (remotePlugin.packageName == instPlugin.plugin.getPackageName()) {
                    nl.remove()
                }
            }
        }

        return PluginGroups(installedItems, availableItems, comingSoonItems, updateItems)
    }

    private fun buildInstalledItems(): MutableCollection<PluginIcon> {
        val plugins = PluginRegistry.pluginsCopy
        val items = ArrayList<PluginIcon>(plugins.size)
        for (plugin in plugins) {
            items.add(PluginIcon(plugin, iconFor(plugin)))
        }
        return items
    }

    private fun buildRemoteItems(): MutableCollection<AppInfo> {
        // listOf is read-only, so it is wrapped in ArrayList because groupPlugins removes items
        // from this collection.
        return ArrayList(
            listOf(
                AppInfo(StringRes.plugin_network, "com.uncopt.android.filebrowser.plugins.lan", Drawables.IC_LAN),
                AppInfo(StringRes.dropbox, "com.uncopt.android.filebrowser.plugins.dropbox", Drawables.IC_DROPBOX),
                AppInfo(StringRes.skydrive, "com.uncopt.android.filebrowser.plugins.skydrive", Drawables.IC_SKYDRIVE),
                AppInfo(StringRes.google_drive, "com.uncopt.android.filebrowser.plugins.googledrive", Drawables.IC_GOOGLE_DRIVE),
                AppInfo(StringRes.ftp, "com.uncopt.android.filebrowser.plugins.ftp", Drawables.IC_FTP),
                AppInfo(StringRes.sdk, "com.uncopt.android.filebrowser.plugins.sdk", Drawables.IC_SDK),
            )
        )
    }

    private fun buildComingItems(): MutableCollection<TitleIcon> {
        return ArrayList(
            listOf(
                TitleIcon(StringRes.wifi_direct, Drawables.IC_WIFI_DIRECT),
                TitleIcon(StringRes.box, Drawables.IC_BOX),
            )
        )
    }
}
