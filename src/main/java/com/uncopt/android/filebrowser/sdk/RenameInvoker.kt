/*
 * Calls the service object's rename method by reflection, passing the old file first and then the
 * new name, and returns its result uncast.
 */
package com.uncopt.android.filebrowser.sdk

internal class RenameInvoker(private val serviceInstance: Any, private val newName: String,
							 private val oldFile: String) : () -> Any?
{
	override fun invoke(): Any?
	{
		val renameMethod = serviceInstance.javaClass.getMethod("rename", String::class.java, String::class.java)
		return renameMethod.invoke(serviceInstance, oldFile, newName)

	}
}
