/*
 * Builds and serves the home screen's root list, which gathers the top-level entries of the
 * registered plugins into filesystem entries, then a labelled plugin section, then a labelled
 * bookmarks section. The list is built once, at construction, by buildItems, which reads
 * visibility flags from the default shared preferences. connect creates the handler and registers
 * for preference changes, so notifications reach nobody before it runs. After that, both update
 * and relevant preference edits post ROOT_CHANGED to the handler. disconnect unregisters, drops
 * queued messages and clears the handler, so later notifications are ignored.
 */
package com.uncopt.android.filebrowser.plugin.home

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Handler
import android.preference.PreferenceManager
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.sdk.FastSortItem
import com.uncopt.android.filebrowser.sdk.ItemAdapter
import com.uncopt.android.filebrowser.sdk.Label
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.uri.UriUtils
import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicInteger

/**
 * The root item takes its id from the plugin's shared counter, the same AtomicInteger that
 * buildItems later uses for section labels.
 */
class RootAdapter(plugin: Plugin, displayAs: Byte, sortBy: Byte, stackId: Int) : ItemAdapter(plugin, RootItem(plugin.id.incrementAndGet()), displayAs, sortBy, stackId), SharedPreferences.OnSharedPreferenceChangeListener {
    private var handler: Handler? = null
    /**
     * Rows in display order, filled once in init and read by position through getRealItem.
     */
    internal val itemList = LinkedList<Any>()
    // Suffix of the per-plugin visibility preference keys
    private val pluginKey = "_plugin_key"

    /**
     * Kotlin runs initializers in declaration order, so pluginKey is already set here; buildItems
     * reads it, and moving the declaration below this block would leave it null.
     */
    init {
        itemList.addAll(buildItems(plugin.getContext(), plugin.id))
    }

    override fun isEnabled(position: Int): Boolean {
        // Rows whose view type is 0 (the section labels) cannot be selected; the download entry can.
        return getItemViewType(position) != 0 || getItem(position) is DownloadPluginsItem
    }

    override fun getRealCount(): Int =
        itemList.size

    override fun getRealItem(position: Int): Any {
        // Position -1 stands for the adapter's own root item rather than a row.
        return if (position == -1) item else itemList[position]
    }

    override fun canSearch(): Boolean {
        return false
    }

    /**
     * The row order is fixed by buildItems, so there is nothing to re-sort.
     */
    override fun sort() {}

    override fun update(map: Map<*, *>?) {
        // Does nothing unless connect has run, since handler is null before connect and after
        // disconnect.
        handler?.sendEmptyMessage(What.ROOT_CHANGED.value)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (key != null) {
            val use_plugins = plugin.getContext().getString(StringRes.use_plugins_key)
            val bookmarks = plugin.getContext().getString(StringRes.bookmarks_key)
            val sdk_plugins = plugin.getContext().getString(StringRes.sdk_plugins_key)
            // Reacts to the three global keys and to any per-scheme visibility key, meaning any
            // key ending with the pluginKey suffix.
            if (key == use_plugins || key == bookmarks || key == sdk_plugins || key.endsWith(pluginKey)) handler?.sendEmptyMessage(What.ROOT_CHANGED.value)
        }
    }

    override fun connect() {
        handler = RootChangeHandler(this)
        PreferenceManager.getDefaultSharedPreferences(plugin.getContext())?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun disconnect() {
        PreferenceManager.getDefaultSharedPreferences(plugin.getContext())?.unregisterOnSharedPreferenceChangeListener(this)
        // Clears ROOT_CHANGED messages still queued so none is handled after the adapter is
        // disconnected.
        handler?.removeMessages(What.ROOT_CHANGED.value)
        handler = null
    }

    internal fun buildItems(context: Context, id: AtomicInteger): List<Any> {
        val filesystemplugins = LinkedList<Any>()
        val plugins = LinkedList<Any>()
        val bookmarks = LinkedList<Any>()
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)!!
        val showPlugins = prefs.getBoolean(context.getString(StringRes.use_plugins_key)!!, true)
        var hiddenCount = 0
        val hiddenPlugins = ArrayList<String>()
        for (p in PluginRegistry.instance.getPluginsCopy()) {
            val list: LinkedList<Any>
            val cname = p.javaClass.name
            // Plugins are sorted into sections by class name suffix; any other plugin is skipped
            // entirely when plugins are turned off.
            if (cname.endsWith("FilesystemPlugin")) list = filesystemplugins else if (cname.endsWith("BookmarkPlugin")) list = bookmarks else if (showPlugins) list = plugins else continue
            val uri = p.toString()
            val scheme = UriUtils.instance.getScheme(uri)
            // Each scheme is visible unless its flag is false. hiddenCount counts hidden
            // filesystem and bookmark plugins as well, though it is shown only in the plugins
            // label.
            if (!prefs.getBoolean(scheme + pluginKey, true)) {
                hiddenCount++
                for (i in p.getPluginUris()) hiddenPlugins.add(i)
            } else {
                val items = p.browse(displayAs, Plugin.SORT_ALPHA, stackId)
                var i = 0
                val count = items.count
                while (i < count) {
                    val item = items.getItem(i)!!
                    // With plugins disabled, bookmarks only keep local files
                    if ((showPlugins || list != bookmarks) || "file" == UriUtils.instance.getScheme(item.toString())) list.add(item)
                    i++
                }
            }
        }
        val items = LinkedList<Any>()
        items.addAll(filesystemplugins)
        if (showPlugins) {
            val res = context.resources
            val name = res?.getString(StringRes.plugins) ?: "PLUGINS"
            if (!plugins.isEmpty()) {
                // With hiddenCount 2 and the fallback strings, the label reads "PLUGINS( 2
                // hidden)".
                if (hiddenCount == 0) items.add(Label(name, 0.toByte(), id.incrementAndGet(), item.toString())) else {
                    val sName = res?.getString(StringRes.hidden_plugins) ?: "( %1\$d hidden)"
                    items.add(Label(String.format("$name$sName", hiddenCount), 0.toByte(), id.incrementAndGet(), item.toString()))
                }
                // Plugin entries come back alphabetical from browse and are reordered here by
                // protocol.
                Collections.sort(plugins, ProtocolOrderComparator())
                items.addAll(plugins)
            } else {
                // With no visible plugin entries, because none is registered or all are hidden,
                // the section shows its label plus an entry offering downloads.
                items.add(Label(name, 0.toByte(), id.incrementAndGet(), item.toString()))
                items.add(DownloadPluginsItem(res?.getString(StringRes.plugins_to_download)!!, 0.toByte(), id.incrementAndGet(), item.toString()))
            }
        }
        // The bookmarks section and its label are left out when no bookmark entry survives.
        if (!bookmarks.isEmpty()) {
            items.add(Label(context.resources?.getString(StringRes.bookmarks)!!, 0.toByte(), id.incrementAndGet(), item.toString()))
            items.addAll(bookmarks)
        }
        return items
    }

    /**
     * A row that can only be executed and carries its target in its string form.
     */
    class DownloadPluginsItem(val name: String, val sortKey: Byte, val id: Int, val uri: String) : FastSortItem {

        override val sortKeyCategory: Byte
        override val sortKeyName = ""
        override val sortKeyTime: Long
        override val sortKeySize: Long

        /**
         * Every sort key is derived from sortKey, so with 0 the row sorts as category 0, time 0
         * and size 0.
         */
        init {
            sortKeyCategory = sortKey
            sortKeyTime = sortKey.toLong()
            sortKeySize = sortKey.toLong()
        }

        override fun canBrowse(): Boolean {
            return false
        }

        override fun canExecute(): Boolean {
            return true
        }

        override fun canModify(parent: Any?): Boolean {
            return false
        }

        override fun canModifyContent(): Boolean {
            return false
        }

        override fun canOpen(): Boolean {
            return false
        }

        override fun getSize(): Long {
            return 0
        }

        override fun getTime(): Long {
            return 0
        }

        override fun hashCode(): Int {
            return id
        }

        override fun toString(): String {
            // A name of "Get more" gives the root uri followed by "?plugins=Get%20more".
            return uri + "?plugins=" + Uri.encode(name)
        }
    }
}
