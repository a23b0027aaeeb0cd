/*
 * Calls the service object's paste overload that takes the current path as a String plus an
 * overwrite flag, by reflection, and returns its String result or null.
 */
package com.uncopt.android.filebrowser.sdk

internal class PasteTextInvoker(private val sourcePath: String, private val currentPath: String,
	private val pasteMode: Int, private val sourceName: String, private val fileBrowserService: Any,
	private val operationKey: Long, private val overwrite: Boolean) : () -> String?
{

	override fun invoke(): String?
	{
		return pasteText()
	}

	@Suppress("UNCHECKED_CAST")
	fun pasteText() : String?
	{
		// The last parameter is the primitive boolean for overwrite, so the target must declare
		// boolean, not Boolean.
		val pasteMethod = fileBrowserService.javaClass.getMethod("paste", Long::class.java,
			Int::class.java, String::class.java, String::class.java, String::class.java,
			Boolean::class.java)
		return pasteMethod.invoke(fileBrowserService, operationKey, pasteMode, currentPath,
			sourcePath, sourceName, overwrite) as? String?
	}

}
