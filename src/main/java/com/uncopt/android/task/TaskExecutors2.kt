/*
 * Holds a handler and four thread pools taken from the application, and hands them out through the
 * TaskScheduler getters. Each getter throws NullPointerException while its field is still null, so
 * init must run before any getter is called. Until then, getOrFallback returns TaskExecutors
 * instead.
 */
package com.uncopt.android.task

import android.app.Application
import android.os.Handler
import com.uncopt.android.filebrowser.threading.getBackgroundThreads
import com.uncopt.android.filebrowser.threading.getHandler
import com.uncopt.android.filebrowser.threading.getHighThreads
import com.uncopt.android.filebrowser.threading.getNormalThreads
import com.uncopt.android.filebrowser.threading.getQueueThreads
import java.util.concurrent.ThreadPoolExecutor

object TaskExecutors2 : TaskScheduler() {

	/**
	 * Null until init runs; init is the only place these five fields are written.
	 */
	private var handler: Handler? = null
	private var ioPool: ThreadPoolExecutor? = null
	private var computePool: ThreadPoolExecutor? = null
	private var networkPool: ThreadPoolExecutor? = null
	private var diskPool: ThreadPoolExecutor? = null

	override fun getHandler(): Handler {
		return handler
				?: throw NullPointerException()
	}

	override fun getHighExecutor(): ThreadPoolExecutor {
		return ioPool
				?: throw NullPointerException()
	}

	override fun getNormalExecutor(): ThreadPoolExecutor {
		return computePool
				?: throw NullPointerException()
	}

	override fun getBackgroundExecutor(): ThreadPoolExecutor {
		return networkPool
				?: throw NullPointerException()
	}

	override fun getQueueExecutor(): ThreadPoolExecutor {
		return diskPool
				?: throw NullPointerException()
	}

	/**
	 * Fills every field from the application. getOrFallback checks only handler, which is assigned
	 * first here.
	 */
	fun init(application: Application) {
		handler = getHandler(application)
		ioPool = getHighThreads(application)
		computePool = getNormalThreads(application)
		networkPool = getBackgroundThreads(application)
		diskPool = getQueueThreads(application)
	}

	// Falls back to TaskExecutors until init has been called.
	fun getOrFallback(): TaskScheduler {
		return if (handler == null) TaskExecutors else this
	}
}
