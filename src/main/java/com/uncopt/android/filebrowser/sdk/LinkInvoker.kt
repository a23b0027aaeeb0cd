/*
 * Wraps a reflective call to the service object's link method as a no-argument function, passing
 * the link path, its target and the soft-link flag.
 */
package com.uncopt.android.filebrowser.sdk

internal class LinkInvoker(private val linkPath: String, private val linkTarget: String,
	private val serviceInstance: Any, private val softLink: Boolean) : () -> Unit{

	override fun invoke()
	{
		callLink()
	}

	fun callLink()
	{
		// Boolean::class.java is the primitive boolean type, so the target method must declare
		// boolean, not Boolean, or getMethod will not find it.
		serviceInstance.javaClass.getMethod("link", String::class.java, String::class.java,
			Boolean::class.java).invoke(serviceInstance, linkPath, linkTarget,
			softLink)
	}

}
