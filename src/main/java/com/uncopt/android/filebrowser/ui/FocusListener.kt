/*
 * Callback for components that update themselves when focus changes.
 */
package com.uncopt.android.filebrowser.ui

interface FocusListener {
  
  fun focusChanged()
  
}
