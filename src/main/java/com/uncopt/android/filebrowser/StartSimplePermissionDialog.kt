/*
 * Turns a two-flag array, multiple selection then force-show of the sticky button, into a
 * SimplePermissionDialog and posts it to FileBrowserInstance.handler as a START_FRAGMENT_DIALOG
 * message, with the stack id in its bundle under "STACKID".
 */
package com.uncopt.android.filebrowser

import android.os.Bundle
import android.os.Message
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.ui.dialog.SimplePermissionDialog

internal class StartSimplePermissionDialog(private val plugin: Plugin,private val items:Set<*>,private val stackId:Int):(Array<Any>)->Unit {
  override fun invoke(values:Array<Any>) {
    showDialog(values)
  }

  private fun showDialog(values:Array<Any>) {
    // A non-Boolean value throws ClassCastException.
    val isMultiple=values[0] as Boolean
    val forceShowStickyButton=values[1] as Boolean
    val message=Message()
    message.what=What.START_FRAGMENT_DIALOG.value
    message.obj=SimplePermissionDialog(plugin,items,isMultiple,forceShowStickyButton,stackId)
    val bundle=Bundle()
    bundle.putInt("STACKID",stackId)
    message.data=bundle
    FileBrowserInstance.handler.sendMessage(message)
  }
}
