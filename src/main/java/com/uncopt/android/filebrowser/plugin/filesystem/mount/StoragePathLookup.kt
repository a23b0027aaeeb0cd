/*
 * Finds the internal storage path by reflecting over the StorageManager volume list. Each
 * StorageVolume accessor is fetched through callSafely with a handler, made accessible, then
 * invoked on every volume. A primary volume wins at once. Failing that, the last volume whose
 * description or description id matches internal storage is kept. Failing that, the first
 * non-removable volume is used, and one trailing slash is trimmed from the result.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

import android.content.Context
import android.os.storage.StorageManager
import com.uncopt.callSafely

internal class StoragePathLookup(internal val context: Context) : () -> String?
{
    override fun invoke(): String?
    {
        return findExternalPath()
    }

    fun findExternalPath(): String?
    {
        val storageService = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager

        val volListMethod = callSafely(VolumeListMethodLookup, null, IgnoringExceptionHandler)
        volListMethod?.isAccessible = true

        // If the method is missing or the result is not an array, volumes stays null and the
        // method returns null.
        val volumes = volListMethod?.invoke(storageService) as? Array<*>

        val storageVolumeClass = callSafely(StorageVolumeClassLookup, null, NullExceptionHandler)

        val getDescriptionMethod = callSafely(DescriptionMethodLookup(storageVolumeClass), null, DescriptionWithContextMethodLookup(storageVolumeClass))
        getDescriptionMethod?.isAccessible = true

        val getPath = callSafely(PathMethodLookup(storageVolumeClass), null, IgnoringErrorHandler)
        getPath?.isAccessible = true

        val isPrimary = callSafely(PrimaryMethodLookup(storageVolumeClass), null, IgnoreExceptionHandler.instance)
        isPrimary?.isAccessible = true

        val isEmulated = callSafely(EmulatedMethodLookup(storageVolumeClass), null, IgnoringFailureHandler)
        isEmulated?.isAccessible = true

        val getDescriptionId = callSafely(DescriptionIdMethodLookup(storageVolumeClass), null, IgnoringExceptionCallback)
        getDescriptionId?.isAccessible = true

        // Uses 0 when no resource id is found, and then compares it with each volume's description
        // id.
        val internalStringId = callSafely(InternalStorageResourceLookup(this)) ?: 0

        var intString = callSafely(ResourceStringLoader(this, internalStringId))
        if (intString == null)
            // Default label used when no string is loaded; each volume's description is compared
            // against it.
            intString = "Internal storage"

        var internalPath: String? = null

        if (volumes != null)
        {
            for (volume in volumes)
            {
                val desc = callSafely(MethodInvoker(volume, getDescriptionMethod), null, ReflectiveCallback(this, volume, getDescriptionMethod))
                // Unlike the description, these three accessors are invoked directly rather than
                // through callSafely.
                val path = getPath?.invoke(volume)
                val isPri = isPrimary?.invoke(volume)
                val descId = getDescriptionId?.invoke(volume)

                // The primary volume wins outright
                if (isPri == true)
                {
                    internalPath = path as? String
                    break
                }
                // A later match overwrites an earlier one, so the last matching volume is kept
                // unless a primary volume ends the loop first.
                if (desc.toString().lowercase() == "internal storage" || desc == intString || descId == internalStringId)
                    internalPath = path as? String
            }

            // Fall back to the first non-removable volume
            if (internalPath == null)
            {
                // Reached only when no volume was primary or matched by description.
                val isRemovable = callSafely(RemovableMethodLookup(storageVolumeClass), null, SuppressExceptionHandler.instance)
                if (isRemovable != null)
                {
                    for (volume in volumes)
                    {
                        val path = getPath?.invoke(volume)
                        val removable = isRemovable.invoke(volume)
                        // Only an explicit false counts, so a null result skips the volume.
                        if (removable == false) {
                            internalPath = path as? String
                            break
                        }
                    }
                }
            }
        }

        var ret = internalPath
        // For example "/storage/emulated/0/" becomes "/storage/emulated/0"; only a single trailing
        // slash is dropped.
        if (ret != null && ret!!.last() == '/')
            ret = ret!!.dropLast(1)

        return ret
    }
}
