/*
 * Wraps a reflective call to the service object's listFiles method, handing it the mount point and
 * the comparator, and returns its result as a list.
 */
package com.uncopt.android.filebrowser.sdk

import java.util.Comparator

internal class ListFilesInvoker(private val serviceInstance: Any,
							 private val recentOrderComparator: Comparator<*>,
							 private val mountPoint: String
) : () -> List<*>?
{

	override fun invoke(): List<*>?
	{
		return listFiles()
	}

	@Suppress("UNCHECKED_CAST")
	fun listFiles() : List<*>?
	{
		// getMethod finds only public methods and throws NoSuchMethodException when none matches
		// both the name and the parameter types.
		val listFilesMethod = serviceInstance.javaClass.getMethod("listFiles", String::class.java,
			Comparator::class.java)
		// Yields null when the call returns null or anything that is not a List.
		return listFilesMethod.invoke(serviceInstance, mountPoint, recentOrderComparator) as? List<*>
	}


}
