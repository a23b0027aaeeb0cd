package com.uncopt.android.filebrowser.sdk

/**
 * Calls the target's `changed()` method by reflection.
 */
internal class NotifyChangedCall(private val target: Any): () -> Unit {
    override fun invoke() {
        // getMethod finds only public methods; any return value is discarded.
        target::class.java.getMethod("changed").invoke(target)
    }
}
