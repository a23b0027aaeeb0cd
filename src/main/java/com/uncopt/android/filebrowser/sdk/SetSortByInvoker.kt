/*
 * Sets the service object's sort order by calling its setSortBy method through reflection with a
 * single byte.
 */
package com.uncopt.android.filebrowser.sdk

internal class SetSortByInvoker(private val sortBy: Byte, private val serviceInstance : Any
) : () -> Unit
{

	override fun invoke()
	{
		callSetSortBy()
	}

	fun callSetSortBy()
	{
		// Byte::class.java is the primitive byte type, so a method that takes a boxed Byte would
		// not be found.
		val setSortByMethod = serviceInstance.javaClass.getMethod("setSortBy", Byte::class.java)
		setSortByMethod.invoke(serviceInstance, sortBy)
	}
}
