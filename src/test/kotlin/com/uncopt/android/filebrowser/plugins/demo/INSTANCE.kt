package com.uncopt.android.filebrowser.plugins.demo

import android.app.Activity
import android.app.Application
import android.content.Context
import android.preference.CheckBoxPreference
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.sdk.FastSortItem
import com.uncopt.android.filebrowser.sdk.FullItem
import com.uncopt.android.filebrowser.sdk.ItemBuilder
import com.uncopt.android.filebrowser.sdk.ItemListener
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.SdkPlugin
import com.uncopt.android.filebrowser.sdk.SdkPluginInfo
import java.util.concurrent.atomic.AtomicInteger

/**
 * A plugin package as the plugin SDK has its authors write one: the browser loads `<package>.INSTANCE`, asks its
 * SDK version and gets the plugin from init. Its one root lists one folder, "demo://share/".
 */
class INSTANCE {
  /**
   * Reads the companion's var, so the version reported can be changed at runtime before the
   * browser asks.
   */
  fun getVersion() = version

  /**
   * The id counter goes to SdkPlugin as given; the result is typed Any.
   */
  fun init(ctx: Context, app: Application, ids: AtomicInteger): Any = SdkPlugin(ctx, app, ids, DemoInfo())

  companion object {
    /** The SDK version this package says it was built with. */
    var version = Plugin.SDK_VERSION
  }
}

class DemoInfo : SdkPluginInfo {
  /**
   * A plain mutable list; nothing in this class adds to it or reads it.
   */
  override val listeners = mutableListOf<ItemListener>()
  override fun getScheme() = "demo"
  override fun getName() = "Demo"
  override fun getDrawableRes() = 0
  override fun getBitmap() = null
  override fun getBitmapId(plugin: SdkPlugin) = 0
  override fun useInternet() = false
  override fun canSearch(uri: String) = false
  /**
   * The root item is whatever SdkPlugin holds, not built here.
   */
  override fun getRootItem(plugin: SdkPlugin) = plugin.root
  /**
   * Every uri gets a browsable item, and exists answers true for every uri, so no uri is refused.
   */
  override fun getItem(plugin: SdkPlugin, uri: String) = ItemBuilder(plugin).setBrowsable(true).createItem(uri)
  override fun exists(plugin: SdkPlugin, uri: String) = true
  /**
   * Returns the same single uri for any uri or comparator; the sort argument is not used.
   */
  override fun listUris(plugin: SdkPlugin, uri: String, sort: Comparator<*>?) = listOf("demo://share/")
  override fun listFiles(plugin: SdkPlugin, uri: String): List<FastSortItem> =
    if (uri.endsWith("share/")) listOf() else listOf(ItemBuilder(plugin).setBrowsable(true).createItem("demo://share/"))
  override fun createPreferences(plugin: SdkPlugin, context: Context?): List<*> =
    listOf(CheckBoxPreference(context).apply { key = "demo_sync"; title = "Sync with the demo server" })

  override fun getThumbnail(plugin: SdkPlugin, item: FastSortItem) = null
  override fun onThumbnailClick(plugin: SdkPlugin, item: FullItem) = Unit
  override fun createInputStream(uri: String) = null
  /**
   * Both streams are null, so nothing can be written into a demo folder.
   */
  override fun createOutputStream(uri: String) = null
  override fun mkdir(plugin: SdkPlugin, rootUri: String, name: String) = null
  /**
   * mkdir, mkfile and rename return null; rm, paste, copyTo and the permission setters do nothing.
   */
  override fun mkfile(plugin: SdkPlugin, rootUri: String, name: String) = null
  override fun rm(plugin: SdkPlugin, uri: String, recursive: Boolean) = Unit
  override fun rename(plugin: SdkPlugin, itemUri: String, name: String) = null
  override fun paste(plugin: SdkPlugin, sourceUri: String, targetParentUri: String, fileName: String, cut: Boolean) = Unit
  override fun copyTo(fileName: String, targetDir: String, sourceDir: String) = Unit
  override fun setGroup(files: Set<String>, group: String, recursive: Boolean) = Unit
  override fun setOwner(files: Set<String>, owner: String, recursive: Boolean) = Unit
  override fun setPermissions(files: Set<String>, octal: String, recursive: Boolean) = Unit
  override fun search(plugin: SdkPlugin, adapter: ListAdapter, rootUri: String, constraint: String) = Unit
  override fun search(plugin: SdkPlugin, query: String, directory: String) = listOf<Any>()
  /**
   * execute hands back a Runnable that does nothing.
   */
  override fun execute(plugin: SdkPlugin, activity: Activity, item: FastSortItem, adapter: ListAdapter) = Runnable {}
}
