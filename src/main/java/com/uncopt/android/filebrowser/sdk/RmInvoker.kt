/*
 * Calls the service object's rm method by reflection on the mount point string, with the recursive
 * flag as a primitive boolean.
 */
package com.uncopt.android.filebrowser.sdk

internal class RmInvoker(private val recursive: Boolean, private val serviceInstance: Any,
									 private val mountPoint: String) : () -> Unit
{

	override fun invoke()
	{
		callRm()
	}

	fun callRm()
	{
		val rmMethod = serviceInstance.javaClass.getMethod("rm", String::class.java, Boolean::class.java)
		rmMethod.invoke(serviceInstance, mountPoint, recursive)
	}
}
