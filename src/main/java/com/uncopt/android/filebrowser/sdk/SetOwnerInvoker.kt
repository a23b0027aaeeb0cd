/*
 * Calls the service object's setOwner method by reflection with the user-and-group set, the item
 * path and the recursive flag.
 */
package com.uncopt.android.filebrowser.sdk

import java.util.Set

internal  class SetOwnerInvoker(private val itemPath: String, private val serviceInstance: Any,
								private val userAndGroupMode: Set<*>, private val recursive: Boolean
) : () -> Unit
{
	override fun invoke()
	{
		callSetOwner()
	}

	fun callSetOwner()
	{
		val setPermissionsMethod = serviceInstance.javaClass.getMethod("setOwner", Set::class.java,
			String::class.java, Boolean::class.java)
		// The arguments follow the looked-up signature order (Set, String, boolean), not the
		// constructor's.
		setPermissionsMethod.invoke(serviceInstance, userAndGroupMode, itemPath, recursive)
	}

}
