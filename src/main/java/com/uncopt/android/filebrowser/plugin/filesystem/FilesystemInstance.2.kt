package com.uncopt.android.filebrowser.plugin.filesystem

import android.app.Application

import java.util.concurrent.atomic.AtomicInteger

object FilesystemInstance {

    /**
     * Builds a new plugin each call; the counter is passed through unchanged.
     */
    fun createPlugin(application: Application, id: AtomicInteger): FilesystemPlugin {
        return FilesystemPlugin(application, id)
    }
}
