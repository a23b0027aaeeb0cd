/*
 * Calls the service object's newFile method by reflection with the parent and the folder name, and
 * returns whatever it gives back.
 */
package com.uncopt.android.filebrowser.sdk

internal class NewFileInvoker(private val parent: String, private val serviceInstance: Any,
										  private val folderName: String) : () -> Any?{
	override fun invoke(): Any?
	{
		return makeDir()
	}

	@Suppress("UNCHECKED_CAST")
	private fun makeDir() :  Any?
	{
		val newFileMethod = serviceInstance.javaClass.getMethod("newFile", String::class.java, String::class.java)
		// The result is returned without a cast, so checking its type is left to the caller.
		return newFileMethod.invoke(serviceInstance, parent, folderName)
	}

}
