/*
 * Top-level functions that forward to StreamCopyPart: the abort suffix, and an InputStream copy
 * extension.
 */
package com.uncopt.android.task

import java.io.InputStream
import java.io.OutputStream
import kotlin.io.DEFAULT_BUFFER_SIZE

fun getAbortSuffix(): String {
    return StreamCopyPart.abortSuffix
}

/**
 * The buffer size defaults to Kotlin's DEFAULT_BUFFER_SIZE.
 */
fun InputStream.copy(out: OutputStream, thread: Thread, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    return StreamCopyPart.copy(this, out, thread, bufferSize)
}
