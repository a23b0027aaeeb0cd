/*
 * Each helper is a one-line forwarder to an app extension, UriUtils or Flags, so SdkPlugin code
 * reaches them by short local names. None adds logic of its own.
 */
package com.uncopt.android.filebrowser.sdk

import android.app.Application
import android.os.Handler
import com.uncopt.android.filebrowser.format.formatDateTime
import com.uncopt.android.filebrowser.threading.findPlugin
import com.uncopt.android.filebrowser.threading.getDefaultPlugin
import com.uncopt.android.filebrowser.threading.getHandler
import com.uncopt.android.uri.Flags
import com.uncopt.android.uri.UriUtils
import com.uncopt.callSafely

// Short helpers for SdkPlugin and the items it builds.

internal fun <T> attempt(f: () -> T): T? = callSafely(f)

/**
 * Works like attempt but also hands valueOnNull to callSafely, which decides what comes back.
 */
internal fun <T> attemptWith(f: () -> T, valueOnNull: T?): T? = callSafely(f, valueOnNull)

internal fun uiHandler(app: Application): Handler = app.getHandler()

internal fun mainPlugin(app: Application): Any = app.getDefaultPlugin()

internal fun pluginForUri(app: Application, uri: String): Any? = app.findPlugin(uri)

internal fun fileNameOf(uri: String): String? = UriUtils.getFileName(uri)

internal fun fileType(uri: String): Int = UriUtils.getFileType(uri)

/**
 * Unlike fileType, this and folderType take no uri and simply return what Flags gives.
 */
internal fun archiveType(): Int = Flags.archiveType()

internal fun folderType(): Int = Flags.directoryType()

internal fun mediaType(uri: String): Int = UriUtils.getMediaType(uri)

/**
 * The result may be null, as UriUtils returns it.
 */
internal fun queryParameters(uri: String): Map<String, String>? = UriUtils.getQueryParams(uri)

internal fun formatDate(time: Long): String = time.formatDateTime()
