/*
 * Adapts an SdkPluginInfo (mInfo) to the Plugin interface: most file operations, listing, search
 * and preferences are handed to mInfo, with this plugin passed along. Uris containing '*' and
 * archive items are forwarded to the main plugin through PluginWrapper, so this class only renders
 * and browses its own items. Row and cell views are filled in getView and finishLayout, which keep
 * tags on each view (BACKGROUND_OPTIMIZER, IMAGE_OPTIMIZER, DONE) recording what is already set,
 * so a recycled view is not redrawn needlessly. Work for the UI is sent as Messages or Runnables
 * to the handler from uiHandler(app), and copies stream data into mInfo.createOutputStream.
 */
package com.uncopt.android.filebrowser.sdk

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.preference.PreferenceScreen
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.format.formatSize
import com.uncopt.android.findView
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.atomic.AtomicInteger

/**
 * The AtomicInteger i is exposed as id and also feeds new search item ids in createSearchAdapter,
 * so the counter is shared with whoever passed it in.
 */
class SdkPlugin(val ctx: Context, val app: Application, val i: AtomicInteger, val mInfo: SdkPluginInfo): SharedPreferences.OnSharedPreferenceChangeListener, Plugin
{
  // Entry item for browse() when no item is given; wrapping it in DefaultItem makes getView draw
  // it with the plugin's own name and icon.
  val root: Item = DefaultItem(ItemBuilder(this).createItem(mInfo.getScheme(), "", "root"))
  private val sdkVersion = Build.VERSION.SDK_INT

  override fun getApplication() = app
  override fun getContext() = ctx
  override val id get() = i
  override fun toString() = "${mInfo.getScheme().lowercase()}://list/"
  override fun getName() = mInfo.getName()
  // The !! throws if mInfo's class has no package, since getPackage() can return null.
  override fun getPackageName() = mInfo.javaClass.getPackage()?.getName()!!

  // Bookmark uris are not handled by this plugin
  override fun contains(uri: String) =
    uri.startsWith("${mInfo.getScheme().lowercase()}://") && queryParameters(uri)?.containsKey("bookmark")?.let { !it} ?: true

  // Answers with the uri itself when mInfo reports it exists and null otherwise, so callers test
  // the result for null.
  override fun exists(uri: String) = if(mInfo.exists(this, uri)) uri else null
  override fun pipeIn(pipe: File, uri: String, su: Boolean, fork: Boolean)
  {
    // A missing target is created first under its parent uri; a RuntimeException is thrown if no
    // parent can be derived or mkfile returns null, so the pipe is never connected to an absent
    // file.
    if(exists(uri) == null)
    {
      val parentUri = parentUri(uri) ?: throw RuntimeException()

      if(mkfile(parentUri, fileNameOf(uri)!!) == null)
      {
        throw RuntimeException()
      }
    }

    PipeConnection(ctx, mInfo, pipe, uri).input()
  }
  // Unlike pipeIn, nothing is checked or created here; the connection reads from the uri as it is.
  override fun pipeOut(pipe: File, uri: String, su: Boolean)
  {
    PipeConnection(ctx, mInfo, pipe, uri).output()
  }

  override fun listFiles(uri: String, sort: Comparator<*>?) = mInfo.listUris(this, uri, sort)

  // Browsing without an item always starts at the root item built in the constructor.
  override fun browse(displayAs: Byte, sortBy: Byte, stackId: Int): ListAdapter =
    SdkItemAdapter(this, root, displayAs, sortBy, stackId, mInfo)

  override fun browse(item: Any, displayAs: Byte, sortBy: Byte, stackId: Int, adapter: ListAdapter?): ListAdapter
  {
    val itemUri = item.toString()

    // Archives and uris containing '*' are browsed by the main plugin
    return when
    {
      // The archive and '*' tests run before the Item check, so such items go to the main plugin
      // even when they are Items; any other non-Item object throws.
      fileType(itemUri) == archiveType() || itemUri.indexOf('*') != -1 -> PluginWrapper(mainPlugin(app)).browse(item, displayAs, sortBy, stackId, adapter)
      item is Item -> SdkItemAdapter(this, item, displayAs, sortBy, stackId, mInfo)
      else         -> throw RuntimeException("The given object must be an Item")
    }
  }

  // Wraps the dialog in a Message tagged MESSAGE_START_FRAGMENT_DIALOG with stack id 0 and sends
  // it to the UI handler.
  fun popupDialog(dialog: AlertDialog)
  {
    val message = Message()
    message.obj = dialog
    message.what = Plugin.MESSAGE_START_FRAGMENT_DIALOG
    val bundle = Bundle()
    bundle.putInt("STACKID", 0)
    message.setData(bundle)
    uiHandler(getApplication()).sendMessage(message)
  }

  // Display mode, sort order and stack are read from the current adapter so the pushed adapter
  // keeps them. The message carries a lambda rather than an adapter, so the SdkItemAdapter is
  // built only when the receiver invokes it; the bundle names the source and target uris.
  fun pushAdapter(item: Item, adapter: ListAdapter)
  {
    val displayAs = displayAsByte(adapter)
    val sortBy = sortByByte(adapter)
    val stack = getStack(adapter)
    val handler = uiHandler(app)
    val message = Message()
    message.what = Plugin.MESSAGE_START_FRAGMENT
    message.obj = { SdkItemAdapter(this, item, displayAs, sortBy, stack, mInfo) }
    val bundle = Bundle()
    bundle.putInt("STACKID", stack)
    bundle.putString("sourceUri", adapter.toString())
    bundle.putString("targetUri", item.toString())
    message.setData(bundle)
    handler.sendMessage(message)
  }

  // Compares string forms: a uri equal to the root item's string returns that root item, any other
  // uri is resolved by mInfo.getItem.
  override fun getItem(uri: String, stackId: Int?, fast: Boolean): Any
  {
    val rootItem = mInfo.getRootItem(this)

    return if(rootItem.toString() != uri) mInfo.getItem(this, uri) else rootItem
  }

  override fun getView(item: Any, position: Int, convertView: View?, displayAs: Byte): View
  {
    val itemUri = item.toString()

    // The '*' check comes first so uris meant for the main plugin are drawn by it whatever their
    // class.
    return when
      {
        itemUri.contains("*") ->
        {
          PluginWrapper(mainPlugin(app)).getView(item, position, convertView, displayAs)
        }

        else  ->
        {
          // s is the icon size: 64 in grid and search-grid modes, otherwise the row icon
          // dimension. The tag ids are looked up once here and passed down to the render helpers.
          val s = if(displayAs.ofBothTypes(Plugin.DISPLAY_AS_GRID, Plugin.DISPLAY_AS_SEARCH_GRID)) 64 else getDimension(app, Dimensions.ICON_SIZE_ROW)
          val IMAGE_OPTIMIZER = getId(app, Ids.IMAGE_OPTIMIZER)
          val BACKGROUND_OPTIMIZER = getId(app, Ids.BACKGROUND_OPTIMIZER)
          val DONE = getId(app, Ids.DONE)
          val itemType = fileType(itemUri)

          when
          {
            // Labels reuse convertView when given; the background is set on every call and the
            // name is shown upper-cased.
            item is Label    ->
            {
              val v2 = convertView ?: getLayout(app, Layouts.LABEL_ROW, null)
              v2.setBackgroundDrawable(getDrawable(app, Drawables.HEADER_SEPARATOR))
              v2.findView<View>(getId(app, Ids.ITEM_NAME)).setTag(getId(app, Ids.FASTTEXTVIEW_TEXT), item.name.uppercase())

              v2
            }
            // The default item reuses convertView, picking a row layout in list modes and a cell
            // layout otherwise.
            item is DefaultItem   ->
            {
              val v2 =
                if(displayAs in arrayOf(Plugin.DISPLAY_AS_SEARCH_LIST, Plugin.DISPLAY_AS_LIST))
                  convertView ?: getLayout(app, Layouts.SIMPLE_ROW, null)
                else
                  convertView ?: getLayout(app, Layouts.SIMPLE_CELL, null)

              if(displayAs in arrayOf(Plugin.DISPLAY_AS_LIST, Plugin.DISPLAY_AS_SEARCH_LIST))
              {
                // BACKGROUND_OPTIMIZER holds the drawable id last applied, so a recycled view
                // already showing the same background is left alone.
                if(v2.getTag(BACKGROUND_OPTIMIZER) != Drawables.ROW)
                {
                  v2.setBackgroundDrawable(getDrawable(app, Drawables.ROW))
                  v2.setTag(BACKGROUND_OPTIMIZER, Drawables.ROW)
                }
              }
              else if(v2.getTag(BACKGROUND_OPTIMIZER) != Drawables.CELL)
              {
                v2.setBackgroundDrawable(getDrawable(app, Drawables.CELL))
                v2.setTag(BACKGROUND_OPTIMIZER, Drawables.CELL)
              }

              val IT = v2.findView<View>(getId(app, Ids.ITEM_NAME))
              // The typeface is applied once per view: always for a fresh view, and for a recycled
              // view only while its DONE tag is not true.
              val it = if (convertView == null) true  else !(v2.getTag(DONE) as? Boolean ?: false)

              if (it)
              {
                IT.setTag(getId(app, Ids.FASTTEXTVIEW_TYPEFACE), getTypeface(app, Typefaces.ROBOTO_CONDENSED))
                v2.setTag(DONE, true)
              }

              // A default item always shows the plugin's name, not the item's.
              IT.setTag(getId(app, Ids.FASTTEXTVIEW_TEXT), mInfo.getName())

              val ICON = v2.findView(getId(app, Ids.ITEM_ICON)) as ImageView

              // An icon already tagged IC_SDK is kept. Otherwise mInfo's bitmap wins, and without
              // one its drawable resource is used, where 0 means none; the tag then records the
              // bitmap id or drawable id that was set.
              if(ICON.getTag(IMAGE_OPTIMIZER) !=  Drawables.IC_SDK)
              {
                val bmp = mInfo.getBitmap()

                if(bmp != null)
                {
                  ICON.setImageBitmap(bmp)
                  ICON.setTag(IMAGE_OPTIMIZER, mInfo.getBitmapId(this))
                }
                else
                {
                  // For example, getDrawableRes() returning 0 falls back to IC_SDK.
                  val id = mInfo.getDrawableRes().takeIf{ r -> r != 0 } ?: Drawables.IC_SDK
                  ICON.setImageDrawable(getDrawable(app, id, s))
                  ICON.setTag(IMAGE_OPTIMIZER, id)
                }
              }

              v2
            }
            item is SimpleItem    -> renderBaseItem(item, displayAs, convertView, position, itemUri, itemType, s, IMAGE_OPTIMIZER, BACKGROUND_OPTIMIZER, DONE)
            item is FullItem -> renderFullItem(item, displayAs, convertView, position, itemUri, itemType, s, IMAGE_OPTIMIZER, BACKGROUND_OPTIMIZER, DONE)
            else  -> throw UnsupportedOperationException()
          }
        }
      }
  }

  // True when the byte equals either argument, e.g. DISPLAY_AS_SEARCH_GRID matches
  // (DISPLAY_AS_GRID, DISPLAY_AS_SEARCH_GRID).
  private inline fun Byte.ofBothTypes(compared: Byte, otherCompared: Byte) =
    this == compared || this == otherCompared

  // Always inflates a fresh layout for the display mode; itemView is not reused but only passed on
  // to finishLayout. Any mode outside the four display constants throws IllegalArgumentException.
  private fun renderBaseItem(item: SimpleItem, displayAs: Byte,
                             itemView: View?, pos: Int, pathItem: String, itemType: Int, s: Int, IMAGE_OPTIMIZER: Int, BACKGROUND_OPTIMIZER: Int, DONE: Int): View{

    val v2 = when(displayAs)
    {
      Plugin.DISPLAY_AS_LIST -> getLayout(app, Layouts.NORMAL_ROW, null)
      Plugin.DISPLAY_AS_SEARCH_LIST -> getLayout(app, Layouts.COMPLEX_ROW, null)
      Plugin.DISPLAY_AS_GRID -> getLayout(app, Layouts.NORMAL_CELL, null)
      Plugin.DISPLAY_AS_SEARCH_GRID -> getLayout(app, Layouts.COMPLEX_CELL, null)
      else -> throw IllegalArgumentException()
    }

    return finishLayout(item, v2, itemView, pos, pathItem, itemType, s, IMAGE_OPTIMIZER, BACKGROUND_OPTIMIZER, DONE, displayAs, false)
  }

  // Same layout choice as renderBaseItem; the true flag makes finishLayout read FullItem fields
  // and add the thumbnail click and path text.
  private fun renderFullItem(item: FullItem, displayAs: Byte,
                             itemView: View?, pos: Int, pathItem: String, itemType: Int, s: Int, IMAGE_OPTIMIZER: Int, BACKGROUND_OPTIMIZER: Int, DONE: Int): View{

    val v2 = when(displayAs)
    {
      Plugin.DISPLAY_AS_LIST -> getLayout(app, Layouts.NORMAL_ROW, null)
      Plugin.DISPLAY_AS_SEARCH_LIST -> getLayout(app, Layouts.COMPLEX_ROW, null)
      Plugin.DISPLAY_AS_GRID -> getLayout(app, Layouts.NORMAL_CELL, null)
      Plugin.DISPLAY_AS_SEARCH_GRID -> getLayout(app, Layouts.COMPLEX_CELL, null)
      else -> throw IllegalArgumentException()
    }

    return finishLayout(item, v2, itemView, pos, pathItem, itemType, s, IMAGE_OPTIMIZER, BACKGROUND_OPTIMIZER, DONE, displayAs, true)

  }

  // isFull decides whether item is cast to FullItem or SimpleItem throughout, so it must match the
  // item's real class or the casts throw. Folders get a striped background, hidden details and the
  // folder icon; other items get their background by archive type, an icon, and size and date
  // text.
  private fun finishLayout(
    item: Any,
    v2: View,
    itemView: View?,
    pos: Int,
    pathItem: String,
    itemType: Int,
    s: Int,
    IMAGE_OPTIMIZER: Int,
    BACKGROUND_OPTIMIZER: Int,
    DONE: Int,
    displayAs: Byte,
    isFull: Boolean
  ): View {
    val NAME = v2.findView<View>(getId(app, Ids.ITEM_NAME))
    val SIZE = v2.findView<View>(getId(app, Ids.ITEM_SIZE))
    val DATE = v2.findView<View>(getId(app, Ids.ITEM_DATE))
    val DETAILS = v2.findView<View>(getId(app, Ids.ITEM_DETAILS))
    // The path view is looked up as nullable because only some layouts contain it; every later use
    // is guarded.
    val PATH: View? = v2.findViewById(getId(app, Ids.PATH_NAME))
    // Same once-per-view typeface rule as for default items, keyed on the DONE tag.
    val it = if (itemView == null) true else !(v2.getTag(DONE) as? Boolean ?: false)

    if (it) {
      val r = getTypeface(app, Typefaces.ROBOTO_CONDENSED)

      NAME.setTag(getId(app, Ids.FASTTEXTVIEW_TYPEFACE), r)
      SIZE.setTag(getId(app, Ids.FASTTEXTVIEW_TYPEFACE), r)
      DATE.setTag(getId(app, Ids.FASTTEXTVIEW_TYPEFACE), r)
      PATH?.setTag(getId(app, Ids.FASTTEXTVIEW_TYPEFACE), r)

      v2.setTag(DONE, true)
    }

    val isGrid = displayAs.ofBothTypes(Plugin.DISPLAY_AS_GRID, Plugin.DISPLAY_AS_SEARCH_GRID)
    val isList = displayAs.ofBothTypes(Plugin.DISPLAY_AS_LIST, Plugin.DISPLAY_AS_SEARCH_LIST)
    val THUMB = getId(app, Ids.IMAGE_THUMBNAIL)
    val THUMB2 = getId(app, Ids.IMAGE_THUMBNAIL_EXTRA)
    val THUMB3 = getId(app, Ids.IMAGE_THUMBNAIL_POS)

    // Folders clear the three thumbnail tags so a recycled cell does not carry a previous file's
    // thumbnail request.
    if (itemType == folderType()) {
      v2.setTag(THUMB, null)
      v2.setTag(THUMB2, null)
      v2.setTag(THUMB3, null)

      if (isList) {
        if (v2.getTag(BACKGROUND_OPTIMIZER) != Drawables.STRIPED_ROW) {
          v2.setBackgroundDrawable(getDrawable(app, Drawables.STRIPED_ROW))
          v2.setTag(BACKGROUND_OPTIMIZER, Drawables.STRIPED_ROW)
        }
      }
      else if (v2.getTag(BACKGROUND_OPTIMIZER) != Drawables.STRIPED_CELL) {
        v2.setBackgroundDrawable(getDrawable(app, Drawables.STRIPED_CELL))
        v2.setTag(BACKGROUND_OPTIMIZER, Drawables.STRIPED_CELL)
      }
      DETAILS.visibility = View.GONE

      val ICON = v2.findView(getId(app, Ids.ITEM_ICON)) as ImageView

      if (ICON.getTag(IMAGE_OPTIMIZER) != Drawables.IC_FOLDER) {
        ICON.setImageDrawable(getDrawable(app, Drawables.IC_FOLDER, s))
        ICON.setTag(IMAGE_OPTIMIZER, Drawables.IC_FOLDER)
      }
    }
    else {
      // Archives get the alternate striped background, other files the plain row or cell
      // background, each skipped when BACKGROUND_OPTIMIZER shows it is already set.
      if (itemType == archiveType()) {
        if (isList) {
          if (v2.getTag(BACKGROUND_OPTIMIZER) != Drawables.STRIPED_ALTERNATE_ROW) {
            v2.setBackgroundDrawable(getDrawable(app, Drawables.STRIPED_ALTERNATE_ROW))
            v2.setTag(
              BACKGROUND_OPTIMIZER,
              Drawables.STRIPED_ALTERNATE_ROW
            )
          }
        }
        else if (v2.getTag(BACKGROUND_OPTIMIZER) != Drawables.STRIPED_ALTERNATE_CELL) {
          v2.setBackgroundDrawable(getDrawable(app, Drawables.STRIPED_ALTERNATE_CELL))
          v2.setTag(BACKGROUND_OPTIMIZER, Drawables.STRIPED_ALTERNATE_CELL)
        }
      }
      else if (isList) {
        if (v2.getTag(BACKGROUND_OPTIMIZER) != Drawables.ROW) {
          v2.setBackgroundDrawable(getDrawable(app, Drawables.ROW))
          v2.setTag(BACKGROUND_OPTIMIZER, Drawables.ROW)
        }
      }
      else if (v2.getTag(BACKGROUND_OPTIMIZER) != Drawables.CELL) {
        v2.setBackgroundDrawable(getDrawable(app, Drawables.CELL))
        v2.setTag(BACKGROUND_OPTIMIZER, Drawables.CELL)
      }

      val bmp = if (isFull) (item as FullItem).bitmap else (item as SimpleItem).bitmap
      val ICON = v2.findView(getId(app, Ids.ITEM_ICON)) as ImageView

      if (bmp == null) {
        var id = if (isFull) (item as FullItem).drawableRes else (item as SimpleItem).drawableRes

        // A drawable resource of 0 means none, so the generic file icon is used.
        if (id == 0) {
          id = Drawables.IC_FILE
        }

        // Grid cells remember which uri is shown so the thumbnail loader can pick it up
        if (isGrid && pathItem != v2.getTag(THUMB2)) {
          // THUMB becomes 1 when mediaType reports a media file and 0 otherwise; THUMB2 and THUMB3
          // hold the uri and list position. When a grid cell already holds this uri, neither the
          // tags nor the icon are touched.
          v2.setTag(THUMB, if (mediaType(pathItem) != 0) 1 else 0)
          v2.setTag(THUMB2, pathItem)
          v2.setTag(THUMB3, pos)

          if (ICON.getTag(IMAGE_OPTIMIZER) != id) {
            if (isGrid && ICON.paddingTop > 0) {
              ICON.setPadding(0, 0, 0, 0)
            }
            ICON.setImageDrawable(getDrawable(app, id, s))
            ICON.setTag(IMAGE_OPTIMIZER, id)
          }
        }
        else if (isList) {
          v2.setTag(THUMB, null)
          v2.setTag(THUMB2, null)
          v2.setTag(THUMB3, null)

          if (ICON.getTag(IMAGE_OPTIMIZER) != id) {
            if (isGrid && ICON.paddingTop > 0) {
              ICON.setPadding(0, 0, 0, 0)
            }
            ICON.setImageDrawable(getDrawable(app, id, s))
            ICON.setTag(IMAGE_OPTIMIZER, id)
          }
        }
      }
      else {
        // The bitmap id stands in for the bitmap in IMAGE_OPTIMIZER, so the same bitmap is not set
        // twice on a recycled view.
        val bitmapId = if (isFull) (item as FullItem).bitmapId else (item as SimpleItem).bitmapId

        if (isGrid && pathItem != v2.getTag(THUMB2)) {
          v2.setTag(THUMB, if (mediaType(pathItem) != 0) 1 else 0)
          v2.setTag(THUMB2, pathItem)
          v2.setTag(THUMB3, pos)

          if (ICON.getTag(IMAGE_OPTIMIZER) != bitmapId) {
            if (isGrid && ICON.paddingTop > 0) {
              ICON.setPadding(0, 0, 0, 0)
            }
            ICON.setImageBitmap(bmp)
            ICON.setTag(IMAGE_OPTIMIZER, bitmapId)
          }
        }
        else if (isList) {
          v2.setTag(THUMB, null)
          v2.setTag(THUMB2, null)
          v2.setTag(THUMB3, null)

          if (ICON.getTag(IMAGE_OPTIMIZER) != bitmapId) {
            if (isGrid && ICON.paddingTop > 0) {
              ICON.setPadding(0, 0, 0, 0)
            }
            ICON.setImageBitmap(bmp)
            ICON.setTag(IMAGE_OPTIMIZER, bitmapId)
          }
        }
      }

      // Details are shown again here because a recycled view may have come from a folder, which
      // hides them.
      DETAILS.visibility = View.VISIBLE

      val size = if (isFull) (item as FullItem).getSize() else (item as SimpleItem).getSize()
      val time = if (isFull) (item as FullItem).getTime() else (item as SimpleItem).getTime()

      // Size text comes from formatSize with the localized byte unit, date text from formatDate of
      // the item's time.
      SIZE.setTag(getId(app, Ids.FASTTEXTVIEW_TEXT), formatSize(size, getStr(app, Strings.BYTE_UNIT)))
      DATE.setTag(getId(app, Ids.FASTTEXTVIEW_TEXT), formatDate(time))
    }

    if (isFull) {
      // The click listener is replaced on each bind so it captures the item now shown, not one
      // from an earlier use of the view.
      v2.findView<View>(getId(app, Ids.THUMB)).setOnClickListener(View.OnClickListener { mInfo.onThumbnailClick(this, item as FullItem) })
      NAME.setTag(getId(app, Ids.FASTTEXTVIEW_TEXT), fileNameOf(pathItem))

      if (PATH != null) {
        PATH.setTag(getId(app, Ids.FASTTEXTVIEW_TEXT), (item as FullItem).path)
      }
    }
    else {
      // Simple items hide the thumbnail view and size, and show sortKeyName instead of the file
      // name taken from the uri.
      val TITLE = v2.findView<View>(getId(app, Ids.THUMB))

      TITLE.visibility = View.GONE

      SIZE.visibility = View.GONE

      NAME.setTag(getId(app, Ids.FASTTEXTVIEW_TEXT), (item as BaseItem).sortKeyName)
    }

    return v2
  }

  override fun getViewType(item: Any, displayAs: Byte): Int
  {

    // Checks run in order, so the '*' forward and the first matching class decide the type;
    // FullItem maps to the complex type only in search modes, matching the complex layouts
    // renderFullItem inflates there.
    return when {

      item.toString().indexOf('*') != -1   ->
      {
        PluginWrapper(mainPlugin(app)).getViewType(item, displayAs)
      }
      item is Label    -> Plugin.VIEW_TYPE_LABEL
      item is SimpleItem      -> Plugin.VIEW_TYPE_SIMPLE
      item is FullItem -> if(displayAs == Plugin.DISPLAY_AS_SEARCH_LIST || displayAs == Plugin.DISPLAY_AS_SEARCH_GRID) Plugin.VIEW_TYPE_COMPLEX else Plugin.VIEW_TYPE_NORMAL
      item is DefaultItem     -> Plugin.VIEW_TYPE_SIMPLE
      else -> throw UnsupportedOperationException()
    }
  }

  // Each search gets a fresh id from the shared counter, e.g. i at 5 gives id 6; the previous
  // adapter is handed to the new one.
  override fun createSearchAdapter(adapter: ListAdapter?, rootUri: String, stackId: Int, displayAs: Byte, sortBy: Byte): ListAdapter =
    SearchItemAdapter(this, adapter, SearchItem(i.incrementAndGet(), rootUri), stackId, displayAs, sortBy)

  // Any adapter other than a SearchItemAdapter gets a runnable that does nothing. Otherwise a
  // clear is posted to the UI handler at once, while the search itself runs only when the caller
  // runs the returned Runnable; only rootUri and constraint reach mInfo.search.
  override fun search(adapter: ListAdapter, rootUri: String, constraint: String, isCaseSensitive: Boolean, searchTextInFile: Boolean, minSize: Long, maxSize: Long, from: Long, to: Long): Runnable =
        if(adapter !is SearchItemAdapter)
        {
          Runnable {}
        }
        else
        {
          uiHandler(app).post(Runnable { adapter.clearAndNotify() })

          Runnable { mInfo.search(this, adapter, rootUri, constraint) }
        }

  // Only BaseItem carries a size; any other item counts as 0 bytes.
  fun getSize(item: Item): Long =  if(item is BaseItem) item.getSize() else 0L

  // The screen's context is passed, or null when there is no screen.
  override fun createPreferences(uri: String, preferenceScreen: PreferenceScreen?) =
    mInfo.createPreferences(this, preferenceScreen?.getContext())

  override fun rm(uri: String, recursive: Boolean)
  {
    mInfo.rm(this, uri, recursive)
  }

  // The !! throws when no activity is available, and the cast requires a FastSortItem. The
  // runnable from mInfo goes to the UI handler when it is a RunnableOnUIThread and otherwise runs
  // at once on the calling thread.
  override fun execute(view: View, item: Any, adapter: ListAdapter)
  {
    val activity = getActivity(app)!!
    val runnable = mInfo.execute(this, activity, item as FastSortItem, adapter)

    if(runnable is RunnableOnUIThread)
    {
      uiHandler(app).post(runnable)
    }
    else
    {
      runnable.run()
    }
  }

  // Always posts to the UI handler, even when called from the UI thread, so the runnable runs
  // later.
  fun runOnUIThread(runnable: Runnable)
  {
    uiHandler(app).post(runnable)
  }

  override fun mkdir(rootUri: String, name: String) = mInfo.mkdir(this, rootUri, name)

  override fun mkfile(rootUri: String, name: String) = mInfo.mkfile(this, rootUri, name)

  // Copies the local file into targetParentUri under fileName. It returns null when the output
  // stream can't be opened, the copy throws or its result is null, or the calling thread was
  // interrupted during the copy. Otherwise it returns the target uri.
  override fun paste(id: Long, stackId: Int, file: File, targetParentUri: String, fileName: String, sourceUriToDelete: String?) : String?
  {
    val thread = Thread.currentThread()
    // The encoded name is appended directly, so targetParentUri must already end with its
    // separator; "my file.txt" becomes "my%20file.txt".
    val targetUri = "$targetParentUri${Uri.encode(fileName)}"
    var inStream: InputStream? = null
    var outStream: OutputStream? = null
    // A Wi-Fi lock is created only when mInfo uses the internet; acquire and release are wrapped
    // in attempt so a failing lock does not stop the copy.
    val wifiManager =
      if(mInfo.useInternet())
        ctx.getSystemService(Context.WIFI_SERVICE) as? WifiManager
      else
        null
    val wifiLock = wifiManager?.createWifiLock("Wifi lock for $targetUri")

    try
    {
      if(wifiLock != null)
      {
        attempt { wifiLock.acquire() }
      }

      inStream = FileInputStream(file)

      if(inStream != null)
      {
        // A missing target is created first; mkfile's result is not checked, so a failed creation
        // shows up only as a null output stream.
        if(exists(targetUri) == null)
        {
          mkfile(targetParentUri, fileName)
        }

        outStream = mInfo.createOutputStream(targetUri)

        // A failed or interrupted copy yields no target uri
        if(outStream == null || attemptWith({
              val copied = inStream!!.copyTo(outStream!!)
              if(thread.isInterrupted) null else copied
            }, null) == null)
        {
          return null
        }
      }

      // The source is removed only after a successful copy, non-recursively, through whichever
      // plugin owns its uri; if none does, the source is kept.
      if(sourceUriToDelete != null)
      {
        val sourcePlugin = pluginForUri(app, sourceUriToDelete)

        if(sourcePlugin != null)
        {
          PluginWrapper(sourcePlugin).rm(sourceUriToDelete, false)
        }
      }
    }
    catch(ex: Exception)
    {
      // Any exception in the try block, including one from FileInputStream or from removing the
      // source, is logged and turns into a null result.
      Log.e("SDK " + getName(), "Could not copy and paste file $targetUri", ex)
      return null
    }
    finally
    {
      // Each cleanup step runs in its own attempt so one failing close or release does not skip
      // the others.
      if(wifiLock != null)
      {
        attempt { wifiLock.release() }
      }
      attempt { inStream?.close() }
      attempt { outStream?.close() }
    }

    return targetUri
  }

  // Sources containing '*' are pasted by the main plugin; everything else goes to mInfo.paste.
  override fun paste(id: Long, stackId: Int, sourceUri: String, targetParentUri: String, fileName: String, cut: Boolean): String?
  {
    return if(sourceUri.indexOf("*") != -1)
    {
      PluginWrapper(mainPlugin(app)).paste(id, stackId, sourceUri, targetParentUri, fileName, cut)
    }
    else
    {
      val targetUri = "$targetParentUri${Uri.encode(fileName)}"
      // Exceptions from mInfo.paste are contained by attemptWith and give no target uri.
      val pasted = attemptWith({ mInfo.paste(this, sourceUri, targetParentUri, fileName, cut); true }, false)

      // pasted is true only when mInfo.paste returned without throwing.
      if(pasted == true) targetUri else null
    }
  }

  // Returns a RenameTask object instead of renaming here, leaving it to the caller to run it.
  override fun rename(itemUri: String, name: String): Any? = RenameTask(this, itemUri, name)

  // Ownership and permission changes are passed straight to mInfo without involving this plugin.
  override fun setGroup(files: Set<String>, group: String, recursive: Boolean)
  {
    mInfo.setGroup(files, group, recursive)
  }

  override fun setOwner(files: Set<String>, owner: String, recursive: Boolean)
  {
    mInfo.setOwner(files, owner, recursive)
  }

  override fun setPermissions(files: Set<String>, octal: String, recursive: Boolean)
  {
    mInfo.setPermissions(files, octal, recursive)
  }

  // Nothing is written until the caller runs the returned Runnable. It creates the file, opens
  // mInfo's output stream and calls the zip overload that takes the stream; if mkfile or
  // createOutputStream yields null it does nothing, and the stream is closed even when zipping
  // throws.
  override fun zip(id: Long, stackId: Int, rootUri: String, name: String, uris: Set<String>): Any?
  {
    val task = Runnable {
      val targetUri = mkfile(rootUri, name)
      val stream = if(targetUri != null) mInfo.createOutputStream(targetUri) else null

      if(stream != null)
      {
        try
        {
          zip(id, stackId, app, stream, name, uris)
        }
        finally
        {
          attempt { stream.close() }
        }
      }
    }

    return task
  }

  // Preference changes are received but ignored.
  override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?)
  {
  }
}
