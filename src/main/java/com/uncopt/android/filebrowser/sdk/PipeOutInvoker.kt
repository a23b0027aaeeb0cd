/*
 * Calls the service object's pipeOut method by reflection with the destination file, the mount
 * point and the append flag, and ignores any result.
 */
package com.uncopt.android.filebrowser.sdk

import java.io.File

internal class PipeOutInvoker(private val append : Boolean, private val dest: File, private val serviceInstance: Any,
								private val mountPoint: String) : () -> Unit
{

	override fun invoke()
	{
		callPipeOut()
	}

	fun callPipeOut()
	{
		val writePipedOutputMethod = serviceInstance.javaClass.getMethod("pipeOut", File::class.java, String::class.java,
			Boolean::class.java)
		// The argument order must match the File, String, boolean signature looked up above.
		writePipedOutputMethod.invoke(serviceInstance, dest, mountPoint, append)
	}
}
