/*
 * Resolves the platform string resource storage_internal to its id through the holder's context.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

internal class InternalStorageResourceLookup(private val holder: StoragePathLookup) : () -> Int? {
    override fun invoke(): Int? {
        // getIdentifier returns 0 when no such resource exists.
        return holder.context.resources?.getIdentifier("android:string/storage_internal", null, null)
    }
}
