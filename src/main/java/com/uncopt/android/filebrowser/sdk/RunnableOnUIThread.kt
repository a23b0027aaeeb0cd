package com.uncopt.android.filebrowser.sdk

/**
 * Marks a Runnable that is meant to run on the UI thread.
 */
interface RunnableOnUIThread : Runnable
