/*
 * Calls the service object's setGroup method by reflection with the group mode set, the item path
 * and the recursive flag.
 */
package com.uncopt.android.filebrowser.sdk

import java.util.Set

internal  class SetGroupInvoker(private val itemPath: String, private val recursive: Boolean,
								private val mapGroupMode: Set<*>, private val serviceInstance: Any
) : () -> Unit
{
	override fun invoke()
	{
		callSetGroup()
	}

	fun callSetGroup()
	{
		val setPermissionsMethod = serviceInstance.javaClass.getMethod("setGroup", Set::class.java,
			String::class.java, Boolean::class.java)
		// The set goes first, then the path and the flag, unlike the constructor order.
		setPermissionsMethod.invoke(serviceInstance, mapGroupMode, itemPath, recursive)
	}

}
