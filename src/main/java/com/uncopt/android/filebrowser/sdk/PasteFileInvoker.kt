/*
 * Calls the service object's paste overload that takes a File as the current location, passing
 * key, mode, paths and names by reflection, and returns the String result or null.
 */
package com.uncopt.android.filebrowser.sdk

import java.io.File

internal class PasteFileInvoker(private val destName: String, private val sourcePath: String,
		private val operationKey: Long, private val currentPath: File,
		private val pasteMode: Int, private val sourceName: String,
		private val fileBrowserService: Any) : () -> String?
{

	override fun invoke(): String?
		{
		return pasteFile()
	}

	@Suppress("UNCHECKED_CAST") //path argument will be instance of java.io.File. Forcing to use java.io.File since paste method expects that.
	fun pasteFile() : String?
	{
			// getMethod picks this overload by its exact parameter list (long, int, File and three
			// Strings), which sets it apart from the paste overload that PasteTextInvoker calls.
			val pasteMethod = fileBrowserService.javaClass.getMethod("paste", Long::class.java,
				Int::class.java, File::class.java, String::class.java, String::class.java, String::class.java)
			return pasteMethod.invoke(fileBrowserService, operationKey, pasteMode, currentPath, sourcePath, sourceName, destName) as? String
	}

}
