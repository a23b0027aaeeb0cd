package com.uncopt.android.filebrowser

import android.os.Bundle
import android.os.Message
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.ui.dialog.PermissionsDialog

internal class StartPermissionsDialog(private val plugin:Plugin,private val items:Set<*>,private val stackId:Int):(Array<Any?>)->Unit {
  override fun invoke(values:Array<Any?>) {
    showDialog(values)
  }

  private fun showDialog(values:Array<Any?>) {
    // Takes PermissionInfoSupplier's array: owner, group, octal rights, then read, write and
    // execute flags (so rights, permissionsUser and permissionsGroup below hold owner, group and
    // rights); a wrong type at any index throws ClassCastException.
    val rights=values[0] as String
    val permissionsUser=values[1] as String
    val permissionsGroup=values[2] as String
    val readable=values[3] as Boolean
    val writable=values[4] as Boolean
    val executable=values[5] as Boolean
    val message=Message()
    message.what=What.START_FRAGMENT_DIALOG.value
    // The constructor takes the octal rights, then owner, then group.
    message.obj=PermissionsDialog(plugin,items as MutableSet<*>,permissionsGroup,rights,permissionsUser,readable,writable,executable,stackId)
    val bundle=Bundle()
    bundle.putInt("STACKID",stackId)
    message.data=bundle
    FileBrowserInstance.handler.sendMessage(message)
  }
}
