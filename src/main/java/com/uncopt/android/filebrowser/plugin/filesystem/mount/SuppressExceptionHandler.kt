/*
 * Singleton handler that accepts any exception or null and yields null.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

internal class SuppressExceptionHandler private constructor() : (Exception?) -> Nothing? {
	override operator fun invoke(exception: Exception?): Nothing? = null

	companion object {
		/**
		 * This is the only instance, as the constructor is private.
		 */
		val instance = SuppressExceptionHandler()
	}
}
