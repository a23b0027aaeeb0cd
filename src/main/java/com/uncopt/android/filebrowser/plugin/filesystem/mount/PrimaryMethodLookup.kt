package com.uncopt.android.filebrowser.plugin.filesystem.mount

import java.lang.reflect.Method

// Looks up the "isPrimary" method of the given class, if there is a class.
internal class PrimaryMethodLookup(private val targetClass: Class<*>?) : () -> Method? {
	/**
	 * A null class yields null; a class without a public no-argument isPrimary throws
	 * NoSuchMethodException.
	 */
	override fun invoke(): Method? = targetClass?.getMethod("isPrimary")
}
