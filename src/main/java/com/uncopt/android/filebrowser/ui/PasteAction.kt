/*
 * When invoked, pastes through BrowserActions into the owner bar's current plugin and adapter.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.BrowserActions

class PasteAction(private val owner: OverflowActionBar) : () -> Unit {
  override fun invoke() {
    BrowserActions.paste(owner.plugin, owner.adapter)
  }
}
