/*
 * Builds the plugin's root listing of bookmarks from a URI set stored in the default shared
 * preferences. On the first run that set is seeded and saved. Each stored URI is filtered by the
 * plugin preferences and by its path, then wrapped in a BookmarkItem. Items are kept sorted by
 * name, and positions index into that list.
 */
package com.uncopt.android.filebrowser.plugin.bookmark

import android.content.Context
import android.preference.PreferenceManager
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.sdk.FastSortItem
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.ItemAdapter
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.getBoolean
import com.uncopt.android.getStringSet
import com.uncopt.android.putStringSet
import com.uncopt.android.uri.Flags
import com.uncopt.android.uri.UriUtils
import java.util.HashSet
import java.util.LinkedList

class BookmarkRootAdapter(plugin: Plugin, displayAs: Byte, sortBy: Byte,
                          stackId: Int): ItemAdapter(plugin, RootItem(plugin.id.incrementAndGet()),
                          displayAs, sortBy, stackId) {
  /**
   * Holds the bookmarks in sorted order. Positions in getRealItem index into this list.
   */
  private val bookmarks = LinkedList<FastSortItem>()

  override fun connect() {
  }
  override fun disconnect() {
  }
  override fun sort() {
    bookmarks.sortWith(FastSortItemNameComparator())
  }
  fun getItemList() = bookmarks
  /**
   * Items whose view type is 0 are not selectable.
   */
  override fun isEnabled(position: Int) = getItemViewType(position) != 0
  override fun update(map: Map<*, *>?) = Unit
  override fun getRealCount(): Int = bookmarks.size
  override fun getRealItem(position: Int): Item {
    // Position -1 returns the root item rather than a bookmark.
    return if (position == -1) item else bookmarks[position] as Item
  }
  init {
    val context: Context = plugin.getContext()
    val sp = PreferenceManager.getDefaultSharedPreferences(context)!!
    val bookmarksKey = context.getString(StringRes.bookmarks_key)!!
    val usePluginsKey = context.getString(StringRes.use_plugins_key)!!
    val usePlugins = getBoolean(sp, usePluginsKey, true)
    // Set the default values.
    val uris: Set<String>
    // If nothing is stored under the bookmarks key, the default URIs are written back, so later
    // runs read the saved set instead.
    if (sp.getString(bookmarksKey, null) == null) {
      uris = Bookmarks.getBookmarkUris()
      val editor = sp.edit()
      if (editor != null) {
        putStringSet(editor, bookmarksKey, uris)
      }
      editor?.apply()
    } else {
      uris = getStringSet(sp, bookmarksKey, HashSet(0))
    }
    val n = uris.size
    if (n > 0) {
      var s: String?
      var scheme: String?
      var path: String?
      var params: Map<String, String?>?
      var name: String?
      for (uri: String? in uris) {
        s = uri
        if (s != null && s.isNotEmpty()) {
          scheme = UriUtils.getScheme(s)
          // With plugins turned off, only "file" URIs are kept. Each scheme can also be switched
          // off by its "<scheme>_plugin_key" preference, which defaults to on.
          if (usePlugins || scheme == "file") {
            if (getBoolean(sp, scheme + "_plugin_key", true) == true) {
              // For directory URIs, the last character of the decoded path is dropped, so "/a/b/"
              // becomes "/a/b". A URI with no decoded path is skipped.
              path = if (UriUtils.getFileType(s) == Flags.accessor.directoryType()) {
                        val p = UriUtils.getDecodedPath(s) ?: continue
                        p.substring(0, p.length - 1)
                      } else {
                        UriUtils.getDecodedPath(s) ?: continue
                      }
              // An empty path is skipped, as with a directory path of just "/". The path only
              // filters here and is not stored.
              if (path.isNotEmpty()) {
                if (path.endsWith("/")) {
                  path = path.substring(0, path.length - 1)
                }
                params = UriUtils.getQueryParams(s)
                // The display name comes from the "bookmark" query parameter, or from the URI's
                // file name when that parameter is absent.
                name = params?.get("bookmark") ?: UriUtils.getFileName(s)
                bookmarks.add(BookmarkItem(plugin.id
                    .incrementAndGet(), name, s))
                // The list is sorted again after each insertion, so it stays ordered throughout
                // loading.
                bookmarks.sortWith(FastSortItemNameComparator())
              }
            }
          }
        }
      }
    }
  }
}
