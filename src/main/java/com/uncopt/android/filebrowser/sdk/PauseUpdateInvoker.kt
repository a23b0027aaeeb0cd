/*
 * Turns the service object's update pausing on or off by calling its setPauseUpdate method through
 * reflection with the stored flag.
 */
package com.uncopt.android.filebrowser.sdk

internal class PauseUpdateInvoker(private val pauseFileWatcher: Boolean, private val fileBrowserInstance : Any)  : () -> Unit{

	override fun invoke()
	{
		callSetPauseUpdate()
	}

	fun callSetPauseUpdate()
	{
		val setPauseMethod = fileBrowserInstance.javaClass.getMethod("setPauseUpdate", Boolean::class.java)
		setPauseMethod.invoke(fileBrowserInstance, pauseFileWatcher)
	}
}
