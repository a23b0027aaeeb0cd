package com.uncopt.android.filebrowser.state

import android.content.Context
import android.text.ClipboardManager
import com.uncopt.LogDispatcher

/**
 * Clears the text and, where the clip API is used, the primary clip of the clipboard.
 *
 * @param context The activity context.
 */
class ClearClipboardTask(val context: Context) : () -> Unit {
  override fun invoke() = clearClipboard()


  /**
   * Clear all data from clipboard.
   */
  fun clearClipboard() {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // Clearing the text works on every level; the primary clip is replaced separately only above
    // the legacy level.
    clipboard.text = null

    if (Clipboard.apiLevel > Clipboard.legacyApiLevel) {
      // Any reflection failure is logged and swallowed; the text is already cleared by then.
      try {
        val hasPrimaryClip = clipboard.javaClass.getMethod("hasPrimaryClip")

        if (hasPrimaryClip.invoke(clipboard) as Boolean) {
          val clipData = Class.forName("android.content.ClipData")
          val newPlainText = clipData.getMethod("newPlainText", CharSequence::class
              .java, CharSequence::class.java)

          // The receiver is null because newPlainText is static; the clip gets a null label.
          val clip = newPlainText.invoke(null, null, Clipboard.emptyText())
          val setPrimaryClip = clipboard.javaClass.getMethod("setPrimaryClip", clipData)
          setPrimaryClip.invoke(clipboard, clip)
        }
      } catch (e: Exception) {
        LogDispatcher.error("FILEBROWSER", "Clear clipboard failed.", e)
      }
    }
  }
}
