package com.uncopt.android.filebrowser.sdk

/**
 * Calls the target's `connect()` method by reflection.
 */
internal class ConnectCall(private val target: Any): () -> Unit {
    override fun invoke() {
        // Throws NoSuchMethodException when the target has no public no-argument connect().
        target::class.java.getMethod("connect").invoke(target)
    }
}
