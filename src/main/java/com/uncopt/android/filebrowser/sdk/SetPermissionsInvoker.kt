/*
 * Applies permissions through the service object's setPermissions method, found by reflection,
 * passing the mode-bit set, the item path and the recursive flag.
 */
package com.uncopt.android.filebrowser.sdk

import java.util.Set

internal class SetPermissionsInvoker(private val recursive: Boolean, private val itemPath: String,
		private val serviceInstance: Any, private val mapPermissionsToModeBit : Set<*>
) : () -> Unit
	{
	override fun invoke()
	{
		callSetPermissions()
	}

	fun callSetPermissions()
	{
		val setPermissionsMethod = serviceInstance.javaClass.getMethod("setPermissions", Set::class.java,
			String::class.java, Boolean::class.java)
		// Any exception thrown inside the target method surfaces from invoke wrapped in an
		// InvocationTargetException.
		setPermissionsMethod.invoke(serviceInstance, mapPermissionsToModeBit, itemPath, recursive)
	}

}
