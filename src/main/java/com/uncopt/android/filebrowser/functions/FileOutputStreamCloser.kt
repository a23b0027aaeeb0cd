/*
 * Wraps one FileOutputStream; invoking it closes the stream and propagates any IOException.
 */
package com.uncopt.android.filebrowser.functions

import java.io.FileOutputStream

internal class FileOutputStreamCloser(private val stream: FileOutputStream) : () -> Unit {
    override fun invoke() = stream.close()
}
