/*
 * Calls the service object's mkfile method by reflection and returns its result when that result
 * is a String.
 */
package com.uncopt.android.filebrowser.sdk

internal class MakeFileInvoker(private val serviceInstance: Any, private val fileName: String,
									  private val parent: String) : () -> String?{
	override fun invoke(): String?
	{
		return makeFile()
	}

	@Suppress("UNCHECKED_CAST")
	fun makeFile() :  String?
	{
		val mkFileMethod = serviceInstance.javaClass.getMethod("mkfile", String::class.java, String::class.java)
		// The parent goes first, then the file name, which is the reverse of the constructor
		// order.
		return mkFileMethod.invoke(serviceInstance, parent, fileName) as? String
	}

}
