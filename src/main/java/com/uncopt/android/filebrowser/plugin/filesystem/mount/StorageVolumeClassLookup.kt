/*
 * Loads the StorageVolume class by name; Class.forName throws if the class is not found.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

internal object StorageVolumeClassLookup : () -> Class<*> {
    override fun invoke(): Class<*> = Class.forName("android.os.storage.StorageVolume")
}
