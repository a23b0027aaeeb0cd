/*
 * Builds the six values a permissions dialog needs for one file: owner, group, the mode as an
 * octal string, then whether MountPoints allows read, write and execute on the decoded path for
 * this plugin's id.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.plugin.filesystem.FileInfo
import com.uncopt.android.filebrowser.plugin.filesystem.mount.MountPoints
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.uri.UriUtils

internal class PermissionInfoSupplier(private val plugin:Plugin,private val fileInfo:FileInfo):()->Array<Any?> {
  override fun invoke():Array<Any?> {
    val permissions=collectPermissions()
    return permissions
  }

  private fun collectPermissions():Array<Any?> {
    val systemPath= UriUtils.getDecodedPath(fileInfo.toString())!!
    val info= MountPoints
    val instance=plugin.id
    val accessRead=info.canRead(systemPath,instance)
    val accessWrite=info.canWrite(systemPath,instance)
    val accessExecute=info.canExecute(systemPath,instance)
    val group=fileInfo.group
    val permissionsReadableUser=fileInfo.owner
    // Mode 493 gives "755", with no leading zero.
    val rights=Integer.toOctalString(fileInfo.mode)
    return arrayOf(permissionsReadableUser,group,rights,accessRead,accessWrite,accessExecute)
  }
}
