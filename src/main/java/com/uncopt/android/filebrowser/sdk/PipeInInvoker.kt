/*
 * Calls the service object's pipeIn method by reflection with the destination file, the mount
 * point and two flags, and ignores any result.
 */
package com.uncopt.android.filebrowser.sdk

import java.io.File

internal class PipeInInvoker(private val destinationFile: File, private val append: Boolean, private val mountPoint: String,
								private val serviceInstance: Any, private val autocreate: Boolean) : () -> Unit
{

	override fun invoke()
	{
		callPipeIn()
	}

	fun callPipeIn()
	{
		val writePipedInputMethod = serviceInstance.javaClass.getMethod("pipeIn", File::class.java, String::class.java,
			Boolean::class.java, Boolean::class.java)
		// autocreate is passed before append, the reverse of their constructor order.
		writePipedInputMethod.invoke(serviceInstance, destinationFile, mountPoint, autocreate, append)
	}


}
