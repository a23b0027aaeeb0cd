/*
 * Copies one stream to another in buffer-sized chunks, checking after each write whether the given
 * thread's name marks the copy as aborted.
 */
package com.uncopt.android.task

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object StreamCopyPart {
    @JvmStatic val abortSuffix = "_abort"
    val ABORT_SUFFIX get() = abortSuffix

    @JvmStatic @Throws(IOException::class)
    fun copy(stream: InputStream, out: OutputStream, thread: Thread, bufferSize: Int): Long {
        var bytesRead = 0L
        val buffer = ByteArray(bufferSize)
        var size = stream.read(buffer)
        // read returns -1 at end of stream; a zero-byte read writes nothing and loops again.
        while (size >= 0) {
            out.write(buffer, 0, size)
            // a thread renamed with the abort suffix cancels the copy
            if (thread.name.endsWith(abortSuffix)) {
                // The last chunk is already written, but the count is lost with the exception.
                throw IOException()
            }
            bytesRead += size
            size = stream.read(buffer)
        }
        // This is the total written, so reads of 8192 and 100 bytes give 8292.
        return bytesRead
    }
}
