/*
 * Looks up StorageManager's public getVolumeList method through reflection and returns it.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

import android.os.storage.StorageManager
import java.lang.reflect.Method

internal object VolumeListMethodLookup : () -> Method {
    override fun invoke(): Method {
        // Throws NoSuchMethodException when the method is not public here.
        return StorageManager::class.java.getMethod("getVolumeList")
    }
}
