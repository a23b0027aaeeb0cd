/*
 * Starts a search through the service object's search method, found by reflection, and returns the
 * Runnable it hands back, passing the list adapter, query, mount point and filters through
 * unchanged.
 */
package com.uncopt.android.filebrowser.sdk

import android.widget.ListAdapter

internal class SearchInvoker(private val searchInput: String, private val serviceInstance: Any,
									 private val maxDate: Long, private val adapter: ListAdapter,
									 private val recursive: Boolean, private val caseSensitive: Boolean,
									 private val mountPoint: String, private val minDate: Long,
									 private val maxSize: Long, private val minSize: Long
) : () -> Runnable
{
	override fun invoke(): Runnable
	{
		return search()
	}

	fun search() : Runnable
	{
		val searchMethod = serviceInstance.javaClass.getMethod("search", ListAdapter::class.java,
			String::class.java, String::class.java, Boolean::class.java, Boolean::class.java,
			Long::class.java, Long::class.java, Long::class.java, Long::class.java)
		// The filters go in the order min size, max size, min date, max date; a null or
		// non-Runnable result throws instead of returning null.
		return searchMethod.invoke(serviceInstance, adapter, searchInput, mountPoint, caseSensitive,
			recursive, minSize, maxSize, minDate, maxDate) as Runnable
	}
}
