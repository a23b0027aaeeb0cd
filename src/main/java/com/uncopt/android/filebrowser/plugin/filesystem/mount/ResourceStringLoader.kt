/*
 * Loads the string for the given resource id through the holder's context resources.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

internal class ResourceStringLoader(
    private val holder: StoragePathLookup,
    private val resourceId: Int
) : () -> String? {
    override fun invoke(): String? {
        // Resources.getString throws NotFoundException when the id does not exist.
        return holder.context.resources?.getString(resourceId)
    }
}
