package com.uncopt.android.filebrowser.state

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.ClipboardManager
import com.uncopt.android.filebrowser.sdk.getExternalUri

/**
 * Copy a list of paths to the clip board.
 *
 * @property clipboard The clipboard manager where the data will be copied to.
 * @property paths The paths which should be copied.
 * @property context The activity context of the calling client.
 * @property label The clip label.
 */
class SetClipDataTask(
  private val clipboard: ClipboardManager,
  private val paths: Collection<out String>,
  private val context: Context,
  private val label: String) : () -> Unit {
  override fun invoke() = setClipData()


  /**
   * Add the list of paths to the clipboard as one clip with an item per path.
   */
  // The reflection calls have to exactly match the signature
  fun setClipData() {
    // Stays null until the first path, which creates the clip; later paths are added to it. With
    // no paths the !! below throws.
    var clipData: Any? = null

    for (path in paths) {
      val uri = Uri.parse(getExternalUri(context, path))
      val clipDataItem = Class.forName("android.content.ClipData\$Item")
      val newItem = clipDataItem.getConstructor(CharSequence::class.java, Intent::class
          .java, Uri::class.java)

      if (null == clipData) {
        // One URI-list MIME type describes every item in the clip.
        val mimeType = Class.forName("android.content.ClipDescription")
            .getField("MIMETYPE_TEXT_URILIST").get(null).toString()
        // Each item carries the path as text and its external URI, with no intent.
        val item = newItem.newInstance(path, null, uri)
        clipData = Class.forName("android.content.ClipData")
            .getConstructor(CharSequence::class.java, Array<String>::class.java,
            clipDataItem)
            .newInstance(label, arrayOf(mimeType), item)
      } else {
        val item = newItem.newInstance(path, null, uri)
        clipData.javaClass.getMethod("addItem", clipDataItem).invoke(clipData, item)
      }
    }

    // The label is recorded before the clip is set.
    Clipboard.label = label
    // setPrimaryClip is looked up with the clip's runtime class as parameter type.
    clipboard.javaClass.getMethod("setPrimaryClip", clipData!!.javaClass).invoke(clipboard, clipData)
  }
}
