/*
 * Exception predicate that returns true for any input, null included.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

internal object AlwaysTrueExceptionFunction : (Exception?) -> Boolean {
    fun accept(e: Exception?) = true

    override fun invoke(e: Exception?) = accept(e)
}
