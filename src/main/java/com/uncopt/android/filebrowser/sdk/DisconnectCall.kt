package com.uncopt.android.filebrowser.sdk

/**
 * Calls the target's `disconnect()` method by reflection.
 */
internal class DisconnectCall(private val target: Any): () -> Unit {
    override fun invoke() {
        // Exceptions thrown by disconnect() arrive wrapped in InvocationTargetException.
        target::class.java.getMethod("disconnect").invoke(target)
    }
}
