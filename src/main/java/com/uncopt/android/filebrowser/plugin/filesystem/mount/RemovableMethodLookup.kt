package com.uncopt.android.filebrowser.plugin.filesystem.mount

import java.lang.reflect.Method

// Looks up the "isRemovable" method of the given class, if there is a class.
internal class RemovableMethodLookup(private val targetClass: Class<*>?) : () -> Method? {
	/**
	 * A null class yields null; a class without a public no-argument isRemovable throws
	 * NoSuchMethodException.
	 */
	override fun invoke(): Method? = targetClass?.getMethod("isRemovable")
}
