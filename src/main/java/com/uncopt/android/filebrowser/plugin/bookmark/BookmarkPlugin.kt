/*
 * Presents the bookmark list as a plugin. contains claims the bookmarks root uri and every uri
 * with a "bookmark" query parameter. browse turns the root into a BookmarkRootAdapter and hands a
 * bookmark, with its query stripped, to whichever PluginRegistry plugin owns it. getItem numbers
 * each item it creates from the shared counter i, and getView builds the row or cell for an item.
 * The file operations either do nothing, return null or throw UnsupportedOperationException.
 */
package com.uncopt.android.filebrowser.plugin.bookmark

import android.app.Application
import android.preference.PreferenceScreen
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.Dimen
import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.getDrawable
import com.uncopt.android.findView
import com.uncopt.android.uri.UriUtils
import com.uncopt.android.widget.FastTextView
import java.io.File
import java.util.Comparator
import java.util.concurrent.atomic.AtomicInteger

/**
 * Plugin of the bookmark list. It owns the bookmarks root uri and every uri that carries a
 * "bookmark" query parameter (the uris the filesystem plugin turns down); the counter i supplies
 * the ids of the root and bookmark items.
 */
class BookmarkPlugin(val app: Application, val i: AtomicInteger) : Plugin {
  override fun getContext() = app
  /**
   * The counter object itself is exposed, not a copy of its value, so anything that increments it
   * shares numbering with getItem.
   */
  override val id get() = i
  override fun getPackageName() = app.getPackageName()!!
  override fun getApplication() = app
  override fun getName() = (app.getString(StringRes.bookmarks)!!)
  override fun contains(uri: String) =
      uri.startsWith(PluginRegistry.bookmarksUri) || (UriUtils.getQueryParams(uri)?.containsKey("bookmark") ?: false)
  override fun exists(uri: String): String? = null
  override fun rm(uri: String, recursive: Boolean) {
  }
  /**
   * The Nothing? return type allows only null, whatever the uri.
   */
  override fun listFiles(uri: String, sort: Comparator<*>?): Nothing? = null

  override fun browse(displayAs: Byte, sortBy: Byte, stackId: Int): ListAdapter =
      BookmarkRootAdapter(this, displayAs, sortBy, stackId)

  /**
   * The root item lists the bookmarks; a bookmark is browsed by the plugin that owns its uri
   * without the query.
   */
  override fun browse(item: Any, displayAs: Byte, sortBy: Byte, stackId: Int, adapter: ListAdapter?): ListAdapter {
    if (item is RootItem) return browse(displayAs, sortBy, stackId)
    val uri = UriUtils.stripQuery(item.toString())!!
    val plugin = PluginRegistry.getPluginForUri(uri)!!
    // The owning plugin rebuilds its own item with fast set to false and gets the caller's adapter
    // unchanged.
    return plugin.browse(plugin.getItem(uri, stackId, false), displayAs, sortBy, stackId, adapter)
  }

  override fun createSearchAdapter(adapter: ListAdapter?, rootUri: String, stackId: Int, displayAs: Byte, sortBy: Byte): ListAdapter {
    throw UnsupportedOperationException()
  }

  /**
   * The bookmarks root uri gives a new RootItem, any other uri a BookmarkItem labelled by its
   * "bookmark" parameter, as BookmarkRootAdapter builds them.
   */
  override fun getItem(uri: String, stackId: Int?, fast: Boolean): Any {
    // A prefix match is enough, so any uri under the bookmarks root yields a RootItem. Every call
    // takes a fresh id, even for the same uri.
    if (uri.startsWith(PluginRegistry.bookmarksUri)) return RootItem(i.incrementAndGet())
    // Without a "bookmark" parameter, the label falls back to the file name of the uri.
    val name = UriUtils.getQueryParams(uri)?.get("bookmark") ?: UriUtils.getFileName(uri)
    return BookmarkItem(i.incrementAndGet(), name, uri)
  }

  override fun search(adapter: ListAdapter, rootUri: String, constraint: String, isCaseSensitive: Boolean, searchTextInFile: Boolean, minSize: Long, maxSize: Long, from: Long, to: Long): Runnable {
    throw UnsupportedOperationException()
  }

  override fun paste(id: Long, stackId: Int, file: File, targetParentUri: String, fileName: String,
                     sourceUriToDelete: String?): String? = null

  override fun paste(id: Long, stackId: Int, sourceUri: String, targetParentUri: String, fileName: String,
                     cut: Boolean): String? = null

  override fun execute(view: View, item: Any, adapter: ListAdapter) {
    throw UnsupportedOperationException()
  }

  /**
   * Every item, root or bookmark, is given the normal view type.
   */
  override fun getViewType(item: Any, displayAs: Byte): Int = Plugin.VIEW_TYPE_NORMAL

  override fun setGroup(files: Set<String>, group: String, recursive: Boolean) {
  }

  override fun setOwner(files: Set<String>, owner: String, recursive: Boolean) {
  }

  override fun setPermissions(files: Set<String>, octal: String, recursive: Boolean) {
  }

  override fun mkdir(rootUri: String, name: String): String? = throw UnsupportedOperationException()
  override fun mkfile(rootUri: String, name: String): String? = throw UnsupportedOperationException()
  override fun rename(itemUri: String, name: String): Any? = throw UnsupportedOperationException()
  override fun pipeIn(pipe: File, uri: String, su: Boolean, fork: Boolean) {
  }

  override fun pipeOut(pipe: File, uri: String, su: Boolean) {
  }

  override fun zip(id: Long, stackId: Int, rootUri: String,
                   name: String, uris: Set<String>): Any? = throw UnsupportedOperationException()

  override fun createPreferences(uri: String, preferenceScreen: PreferenceScreen?): List<*> {
    throw UnsupportedOperationException()
  }

  /**
   * A row or cell with the bookmark's label and the icon Bookmarks picks for its uri; the
   * thumb opens the dropdown of the item.
   */
  override fun getView(item: Any, position: Int, convertView: View?, displayAs: Byte): View {
    val inflater = LayoutInflater.from(app)!!
    // Both grid modes use the cell layout. Every other display mode uses the row layout.
    val isGrid = displayAs == Plugin.DISPLAY_AS_SEARCH_GRID || displayAs == Plugin.DISPLAY_AS_GRID
    // A recycled convertView is reused as it is, without checking which layout it was inflated
    // from.
    val view = convertView ?: inflater.inflate(if (isGrid) LayoutIds.normal_cell else LayoutIds.normal_row, null, false)!!
    val uri = item.toString()
    // An item that is not a BookmarkItem, such as a RootItem, is labelled with the file name of
    // its toString uri.
    view.findView<FastTextView>(ViewIds.item_name).setText((item as? BookmarkItem)?.fileName ?: UriUtils.getFileName(uri))
    val iconRes = Bookmarks.iconForUri(uri)
    val icon = view.findView<ImageView>(ViewIds.item_icon)
    // The tag records which icon resource the view already shows, so a recycled view showing the
    // same icon skips reloading the drawable. Example: a row last bound to a folder icon and now
    // bound to another folder does no reload.
    if (icon.getTag(ViewIds.image_optimizer) != iconRes) {
      // Grids pass a fixed 64 to getDrawable. Rows pass the scale3c dimension in pixels.
      val iconSize = if (isGrid) 64 else app.getResources()!!.getDimensionPixelSize(Dimen.scale3c)
      icon.setImageDrawable(getDrawable(app, iconRes, iconSize))
      icon.setTag(ViewIds.image_optimizer, iconRes)
    }
    // The thumb is optional. When it is present, app must be a FileBrowser or the cast throws. The
    // listener is set again on every bind, so a recycled thumb always points at the current item.
    view.findViewById<View>(ViewIds.thumb)?.let { it.setOnClickListener(DropdownClickListener(app as FileBrowser, item, it)) }
    return view
  }
}
