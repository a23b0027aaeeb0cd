/*
 * Declares what a storage plugin supplies to SdkPlugin: identity and icon queries, item lookup and
 * listing, streams, file changes, search and preferences. Many methods receive the calling
 * SdkPlugin; the stream, copy and ownership or permission methods take only paths.
 */
package com.uncopt.android.filebrowser.sdk

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ListAdapter
import java.io.InputStream
import java.io.OutputStream

/**
 * The plugin side of an SDK plugin: the storage operations that [SdkPlugin] and its adapters and
 * tasks forward to. A plugin package implements it and hands it to [SdkPlugin].
 */
interface SdkPluginInfo {
  /**
   * A mutable collection held by the implementation, so callers can add or remove ItemListeners on
   * it directly.
   */
  val listeners: MutableCollection<ItemListener>

  fun getScheme(): String

  fun getName(): String

  fun getDrawableRes(): Int

  /**
   * May be null, unlike the drawable resource id.
   */
  fun getBitmap(): Bitmap?

  fun getBitmapId(plugin: SdkPlugin): Int

  fun useInternet(): Boolean

  fun canSearch(uri: String): Boolean

  fun getRootItem(plugin: SdkPlugin): Item

  fun getItem(plugin: SdkPlugin, uri: String): Item

  fun exists(plugin: SdkPlugin, uri: String): Boolean

  /**
   * Both the comparator and the returned list may be null.
   */
  fun listUris(plugin: SdkPlugin, uri: String, sort: Comparator<*>?): List<String>?

  fun listFiles(plugin: SdkPlugin, uri: String): List<FastSortItem>?

  fun getThumbnail(plugin: SdkPlugin, item: FastSortItem): Drawable?

  fun onThumbnailClick(plugin: SdkPlugin, item: FullItem)

  /**
   * Streams are opened by uri alone, without the plugin, and may be null.
   */
  fun createInputStream(uri: String): InputStream?

  fun createOutputStream(uri: String): OutputStream?

  fun mkdir(plugin: SdkPlugin, rootUri: String, name: String): String?

  fun mkfile(plugin: SdkPlugin, rootUri: String, name: String): String?

  fun rm(plugin: SdkPlugin, uri: String, recursive: Boolean)

  /**
   * Returns a nullable String.
   */
  fun rename(plugin: SdkPlugin, itemUri: String, name: String): String?

  fun paste(plugin: SdkPlugin, sourceUri: String, targetParentUri: String, fileName: String, cut: Boolean)

  /**
   * The target directory comes before the source directory in the argument order.
   */
  fun copyTo(fileName: String, targetDir: String, sourceDir: String)

  fun setGroup(files: Set<String>, group: String, recursive: Boolean)

  fun setOwner(files: Set<String>, owner: String, recursive: Boolean)

  /**
   * The permissions are given as an octal string.
   */
  fun setPermissions(files: Set<String>, octal: String, recursive: Boolean)

  /**
   * This overload hands results to the adapter and returns nothing; the other returns them as a
   * list.
   */
  fun search(plugin: SdkPlugin, adapter: ListAdapter, rootUri: String, constraint: String)

  fun search(plugin: SdkPlugin, query: String, directory: String): List<*>

  /**
   * Returns a Runnable instead of running the action itself.
   */
  fun execute(plugin: SdkPlugin, activity: Activity, item: FastSortItem, adapter: ListAdapter): Runnable

  /**
   * The context may be null.
   */
  fun createPreferences(plugin: SdkPlugin, context: Context?): List<*>
}
