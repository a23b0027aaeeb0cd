/*
 * Turns hidden-file display on or off by calling the service object's showHiddenFiles method
 * through reflection with the stored flag.
 */
package com.uncopt.android.filebrowser.sdk

internal  class ShowHiddenFilesInvoker(private val displayHiddenFiles: Boolean,
									   private val fileBrowserInstance: Any) : () -> Unit
{
	override fun invoke()
	{
		callShowHiddenFiles()
	}

	fun callShowHiddenFiles()
	{
		val setPauseMethod = fileBrowserInstance.javaClass.getMethod("showHiddenFiles", Boolean::class.java)
		setPauseMethod.invoke(fileBrowserInstance, displayHiddenFiles)
	}

}
