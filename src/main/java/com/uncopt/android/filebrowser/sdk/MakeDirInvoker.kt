/*
 * Calls the service object's mkdir method by reflection with the parent and the folder name, and
 * returns its String result.
 */
package com.uncopt.android.filebrowser.sdk

internal class MakeDirInvoker(private val parent: String, private val serviceInstance: Any,
										  private val folderName: String) : () -> String?
{

	override fun invoke(): String?
	{
		return makeDir()
	}

	@Suppress("UNCHECKED_CAST")
	fun makeDir() :  String?
	{
		val mkdirMethod = serviceInstance.javaClass.getMethod("mkdir", String::class.java, String::class.java)
		// A result that is null or not a String comes back as null.
		return mkdirMethod.invoke(serviceInstance, parent, folderName) as? String
	}


}
