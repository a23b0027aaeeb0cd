package com.uncopt.android.filebrowser.state

import android.text.ClipboardManager

/**
 * Add a given value as clip data to the clip board.
 *
 * @property clipboard The clipboard manager. See [android.text.ClipboardManager].
 * @property text The text which will be copied to the clip board.
 */
class SetClipTextTask(private val clipboard: ClipboardManager, private val text: CharSequence) : () -> Unit {
  override fun invoke() = setClipText()


  /**
   * Add the text to the clip board. The text is used as label and value of the new clip.
   *
   * @see ClipboardManager
   */
  // The reflection calls have to exactly match the signature
  fun setClipText() {
    val clipData = Class.forName("android.content.ClipData")
    val newPlainText = clipData.getMethod("newPlainText", CharSequence::class.java,
        CharSequence::class.java)
    // The text is both label and value; the receiver is null because newPlainText is static.
    val clip = newPlainText.invoke(null, text, text)
    // Looked up on the manager's runtime class, with ClipData as the exact parameter type.
    val setPrimaryClip = clipboard.javaClass.getMethod("setPrimaryClip", clipData)
    setPrimaryClip.invoke(clipboard, clip)
  }
}
