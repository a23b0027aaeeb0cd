/*
 * Runs the adapter's change notification as a plain Runnable.
 */
package com.uncopt.android.filebrowser.ui

internal class AdapterNotifyRunnable(private val adapter: ProcessAdapter) : Runnable
{
	override fun run() = adapter.notifyDataSetChanged()
}
