/*
 * Asks the service object's parentUri method, found by reflection, for the parent of a URI string,
 * and returns null unless the answer is a String.
 */
package com.uncopt.android.filebrowser.sdk

internal class ParentUriInvoker(private val uriString: String, private val serviceInstance: Any
) : () -> String? {

	@Suppress("UNCHECKED_CAST")
	fun parentUri() : String? 
	{
		val parentUriMethod = serviceInstance.javaClass.getMethod("parentUri", 
				String::class.java)
		return (parentUriMethod.invoke(serviceInstance, uriString) as? String)
	}

	override fun invoke(): String? 
	{
		return parentUri()
	}
}
