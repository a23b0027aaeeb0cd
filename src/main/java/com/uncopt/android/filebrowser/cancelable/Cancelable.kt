/*
 * Declares a running flag, start and stop hooks taking abort Runnables, and cancel.
 */
package com.uncopt.android.filebrowser.cancelable

interface Cancelable {

	val isRunning: Boolean

	fun started(abort: Runnable)

	fun stopped(abort: Runnable)

	fun cancel()

	var aborts: Set<*>

}
