/*
 * Acts as the home plugin at the root of the browser: it claims URIs that start with the
 * registry's list URI and otherwise hands most work to whichever plugin PluginRegistry reports for
 * a URI. The browse, execute, paste, getItem, getViewType and getView methods all look up the
 * owning plugin from the item's string form first. They handle the item themselves only when the
 * registry returns this instance. When no plugin owns a URI, browse and execute schedule an
 * UpdateDialogRunner through showUpdateDialog, and getView builds root rows through
 * createDefaultView or the label_row layout. File operations, search and creation calls are
 * no-ops, return null, or throw UnsupportedOperationException.
 */
package com.uncopt.android.filebrowser.plugin.home

import android.app.Application
import android.preference.PreferenceScreen
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ListAdapter
import com.uncopt.LogDispatcher
import com.uncopt.android.filebrowser.BrowserActions
import com.uncopt.android.filebrowser.Dimen
import com.uncopt.android.filebrowser.Drawable2
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.Label
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.getDrawable
import com.uncopt.android.filebrowser.sdk.getStack
import com.uncopt.android.filebrowser.settings.NullableIntHolder
import com.uncopt.android.filebrowser.settings.PluginCatalog
import com.uncopt.android.widget.FastTextView
import com.uncopt.android.findView
import com.uncopt.callSafely
import java.io.File
import java.util.Comparator
import java.util.concurrent.atomic.AtomicInteger

/**
 * The counter i is shared: id exposes it, and getItem increments it for each root item it creates.
 */
public class HomePlugin(val app: Application, val i: AtomicInteger): Plugin {
    override fun getContext() = app
    override val id get() = i
    /**
     * This sort order is passed on by both browse delegations below in place of the sortBy
     * argument they receive. It starts as alphabetical.
     */
    var mSortBy: Byte = Plugin.SORT_ALPHA;
    override fun getPackageName() = app.getPackageName()!!
    override fun getApplication() = app
    override fun getName() = (app.getString(StringRes.app_label)!!)
    /**
     * Any URI that begins with the registry's list URI counts as this plugin's, so the list URI
     * itself and everything under it match.
     */
    override fun contains(uri: String) =
            uri.startsWith(PluginRegistry.instance.getListUri())
    override fun exists(uri: String): String? = null
    override fun rm(uri: String, recursive: Boolean) {
    }
    override fun listFiles(uri: String, sort: Comparator<*>?): Nothing? = null;
    override fun exists(parentUri: String, fileName: String): Nothing? = null
    override fun browse(item: Any, displayAs: Byte, sortBy: Byte, stackId: Int,
                        adapter: ListAdapter?): ListAdapter {
        val uri = item.toString()
        // There are three cases. With no owner, the update dialog is scheduled and then a
        // RuntimeException is thrown, so the caller never gets an adapter. The home plugin returns
        // a fresh RootAdapter. Any other plugin receives the call along with the passed adapter.
        val plugin = PluginRegistry.instance.getPluginForUri(uri)
        if (null == plugin) {
            showUpdateDialog(uri, stackId)
            throw RuntimeException()
        } else if (plugin == this) {
            return browse(displayAs, this.mSortBy, stackId)
        } else {
            return plugin.browse(item, displayAs, this.mSortBy, stackId, adapter)
        }
    }
    override fun browse(displayAs: Byte, sortBy: Byte, stackId: Int): ListAdapter =
            RootAdapter(this, displayAs, sortBy, stackId)
    override fun createSearchAdapter(adapter: ListAdapter?, rootUri: String, stackId: Int, displayAs: Byte, sortBy: Byte): ListAdapter {
        throw UnsupportedOperationException()
    }

    override fun getItem(uri: String, stackId: Int?, fast: Boolean): Any {
        val plugin = PluginRegistry.instance.getPluginForUri(uri, false)
        // A home URI yields a new RootItem numbered from the shared counter. For example, with i
        // at 5 the item gets 6 and i stays at 6. For other URIs the owner builds the item, and a
        // null lookup fails with NullPointerException from the !!.
        return if (plugin == this) RootItem(i.incrementAndGet()) else plugin!!.getItem(uri, stackId, fast)
    }

    override fun search(adapter: ListAdapter, rootUri: String, constraint: String, isCaseSensitive: Boolean, searchTextInFile: Boolean, minSize: Long, maxSize: Long, from: Long, to: Long): Runnable {
        throw UnsupportedOperationException()
    }


override fun delete(uris: Collection<String>, recursive: Boolean): Nothing?  = null

    override fun paste(id: Long, stackId: Int, file: File,
                       targetParentUri: String, fileName: String,
                       sourceUriToDelete: String?): String? {
        // Both paste overloads only forward to the plugin that owns the target parent URI. When
        // none is found, the result is null and nothing is pasted.
        val plugin = PluginRegistry.instance.getPluginForUri(targetParentUri)
        return plugin?.paste(id, stackId, file, targetParentUri, fileName, sourceUriToDelete)
    }

    override fun execute(view: View, item: Any, adapter: ListAdapter) {
        val uri = item.toString()
        val plugin = PluginRegistry.instance.getPluginForUri(uri)
        if (plugin == this) {
            // A home item opens preferences, and the shared holder is set to 1 before
            // showPreferences is called.
            NullableIntHolder.instance.value = 1
            val actions = BrowserActions.instance
            actions.showPreferences()
        } else {
            if (null == plugin) {
                // An unowned URI schedules the update dialog on the stack taken from the adapter.
                // Unlike browse, this path does not throw.
                showUpdateDialog(uri, getStack(adapter))
            } else {
                plugin.execute(view, item, adapter)
            }
        }
    }

    override fun paste(id: Long, stackId: Int, sourceUri: String,
                       targetParentUri: String, fileName: String, cut: Boolean): String? {
        val plugin = PluginRegistry.instance
                .getPluginForUri(targetParentUri)
        return plugin?.paste(id, stackId, sourceUri, targetParentUri, fileName, cut)
    }

    override fun getViewType(item: Any, displayAs: Byte): Int {
        val uri = item.toString()
        // Returns the view type from the first plugin in the registry copy whose contains accepts
        // the URI, or 0 when none does.
        for (plugin in PluginRegistry.instance.getPluginsCopy()) {
            if (!plugin.contains(uri)) {
                continue
            }
            return plugin.getViewType(item, displayAs)
        }
        return 0
    }

    override fun setGroup(files: Set<String>, group: String, recursive: Boolean) {
    }

    override fun setOwner(files: Set<String>, owner: String, recursive: Boolean) {
    }

    override fun setPermissions(files: Set<String>, octal: String, recursive: Boolean) {
    }

    override fun mkdir(rootUri: String, name: String): String? = throw UnsupportedOperationException()
    override fun mkfile(rootUri: String, name: String): String? = throw UnsupportedOperationException()
    override fun rename(itemUri: String, name: String): Any? = throw UnsupportedOperationException()
    override fun pipeIn(pipe: File, uri: String, su: Boolean, fork: Boolean){
    }

    override fun pipeOut(pipe: File, uri: String, su: Boolean) {
    }

    override fun zip(id: Long, stackId: Int, rootUri: String,
                     name: String, uris: Set<String>): Any? = throw UnsupportedOperationException()

    override fun createPreferences(uri: String, preferenceScreen: PreferenceScreen?): List<*> {
        throw UnsupportedOperationException()
    }

    override fun getView(item: Any, position: Int, convertView: View?, displayAs: Byte): View {
        val uri = item.toString()
        val plugin = PluginRegistry.instance.getPluginForUri(uri, false)
        val itemView: View
        // A URI with no owner is logged and drawn as a placeholder row labelled N/A with the
        // bandaid icon.
        if (null == plugin) {
            LogDispatcher.error("Plugin",
                    "Failed to create view for item: " + item.toString())
            itemView = createDefaultView(convertView, displayAs,
                    "N/A", Drawables.IC_BANDAID)
        } else if (PluginRegistry.instance.hasPlugin(plugin)) {
            val catalog = PluginCatalog.instance
            val iconRes = catalog.iconFor(plugin)
            itemView = createDefaultView(convertView, displayAs,
                    plugin.getName(), iconRes)

        } else if (plugin == this) {
            // Home items are either the download-plugins entry, drawn as a plug row, or a section
            // header. A header is a label_row, inflated only when there is no convertView, with
            // the separator background and the label uppercased, so a label named Tools shows
            // TOOLS. The cast to Label throws for any other item type.
            if (item is RootAdapter.DownloadPluginsItem) {
                itemView = createDefaultView(convertView, displayAs,
                        item.name, Drawables.IC_PLUG)
            } else {
                var view = convertView
                if (view == null) {
                    val inflater = LayoutInflater.from(app)!!
                    view = inflater.inflate(LayoutIds.label_row, null, false)!!
                }
                view.setBackgroundResource(Drawable2.scaled_header_separator)
                val text = findView<FastTextView>(view, ViewIds.item_name)
                text.setText((item as Label).name.uppercase())
                itemView = view
            }
        } else {
            // Let the owning plugin build the view; fall back to a default row if it fails.
            itemView = callSafely({
                plugin.getView(item, position, convertView, displayAs)
            }, null, { e ->
                LogDispatcher.error("Plugin",
                        "Failed to create view for item: " + item.toString())
                createDefaultView(convertView, displayAs,
                        plugin.getName(), Drawables.IC_BANDAID)
            })!!
        }
        return itemView
    }

    /**
     * Picks the layout from displayAs: search list uses complex_row, search grid uses
     * complex_cell, list uses simple_row and grid uses simple_cell. It inflates only when
     * convertView is null and otherwise reuses convertView unchanged. Any other display value
     * throws IllegalArgumentException.
     */
    internal fun createDefaultView(
            convertView: View?, displayAs: Byte, text: String,
            iconRes: Int): View {
        val inflater = LayoutInflater.from(app)!!

        var view =
                if (displayAs == Plugin.DISPLAY_AS_SEARCH_LIST) {

                    if (null == convertView)
                        inflater.inflate(LayoutIds.complex_row, null, false)!!
                    else
                        convertView

                } else if (displayAs == Plugin.DISPLAY_AS_SEARCH_GRID) {
                    if (null == convertView)
                        inflater.inflate(LayoutIds.complex_cell, null, false)!!
                    else
                        convertView

                } else if (displayAs == Plugin.DISPLAY_AS_LIST) {
                    if (null == convertView)
                        inflater.inflate(LayoutIds.simple_row, null, false)!!
                    else
                        convertView

                } else if (displayAs == Plugin.DISPLAY_AS_GRID) {
                    if (null == convertView)
                        inflater.inflate(LayoutIds.simple_cell, null, false)!!
                    else
                        convertView

                } else {
                    throw IllegalArgumentException()

                }

        val title = findView<FastTextView>(view, ViewIds.item_name)
        title.setText(text)
        val icon = findView<ImageView>(view, ViewIds.item_icon)

        val isGrid = displayAs == Plugin.DISPLAY_AS_SEARCH_GRID || displayAs == Plugin.DISPLAY_AS_GRID

        // The icon resource is cached as a tag so the drawable is only rebuilt when it changes.
        if (icon.getTag(ViewIds.image_optimizer) != iconRes) {

            // Grid cells have their three thumbnail tags cleared on every call, whether or not the
            // icon changed.
            if (isGrid) {
                view.setTag(ViewIds.image_thumbnail, null)
                view.setTag(ViewIds.image_thumbnail_extra, null)
                view.setTag(ViewIds.image_thumbnail_pos, null)

                // When the icon is replaced, a grid icon also drops any top padding.
                if (icon.getPaddingTop() > 0) {
                    icon.setPadding(0, 0, 0, 0)
                }


            }

            // Grid icons ask for size 64 directly. List icons use the scale3c dimension converted
            // to pixels for the current display.
            val iconSize = if (isGrid) 64 else app.getResources()!!.getDimensionPixelSize(Dimen.scale3c)

            icon.setImageDrawable(getDrawable(getApplication(), iconRes, iconSize))

            // Storing iconRes here is what lets a later call with the same resource skip
            // rebuilding the drawable.
            icon.setTag(ViewIds.image_optimizer, iconRes)
        } else {
            if (isGrid) {
                view.setTag(ViewIds.image_thumbnail, null)
                view.setTag(ViewIds.image_thumbnail_extra, null)
                view.setTag(ViewIds.image_thumbnail_pos, null)

            }
        }

        return view
    }

    /**
     * Wraps the URI and stack in an UpdateDialogRunner and passes it to callSafely. Nothing is
     * returned to the caller.
     */
    private fun showUpdateDialog(uri: String, stackId: Int) {
        val schedule = UpdateDialogRunner(this, uri, stackId)
        callSafely(schedule)
    }
}
