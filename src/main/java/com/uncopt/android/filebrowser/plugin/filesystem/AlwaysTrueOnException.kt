package com.uncopt.android.filebrowser.plugin.filesystem

/**
 * Exception handler that always returns true.
 */
internal object AlwaysTrueOnException : (Exception?) -> Boolean {
    /**
     * The exception is ignored, so every failure is treated as true.
     */
    fun accept(exception: Exception?): Boolean = true
    override operator fun invoke(p1: Exception?): Boolean = accept(p1)
}
