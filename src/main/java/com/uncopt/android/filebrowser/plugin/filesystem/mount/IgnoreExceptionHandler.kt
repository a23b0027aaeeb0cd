/*
 * Singleton handler that accepts any exception or null and always returns null.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

// Exception handler that do nothing
internal class IgnoreExceptionHandler private constructor() : (Exception?) -> Nothing? {
	override operator fun invoke(exception: Exception?): Nothing? = null

	companion object {
		/**
		 * This is the only instance, because the constructor is private.
		 */
		val instance = IgnoreExceptionHandler()
	}
}
