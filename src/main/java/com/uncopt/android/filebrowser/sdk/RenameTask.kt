/*
 * Renames an entry through the owner's info object and returns the name it reports, or null if any
 * exception is thrown.
 */
package com.uncopt.android.filebrowser.sdk

internal class RenameTask(private val owner: SdkPlugin, private val oldName: String, private val newName: String) : SdkPluginTaskObject() {

    override fun run(): String? {
        var name: String?
        try {
            name = owner.mInfo.rename(owner, oldName, newName)
        } catch (e: Exception) {
            name = null
        }
        return name
    }

}
