package com.uncopt.android.filebrowser.sdk

/**
 * Calls the target's `getPluginUris()` method by reflection.
 */
internal class GetPluginUrisCall(private val target: Any): () -> Array<String> {
    override fun invoke(): Array<String> {
        // JVM arrays keep their element type, so an Object[] result fails this cast.
        return target::class.java.getMethod("getPluginUris").invoke(target) as Array<String>
    }
}
