/*
 * Wraps one InputStream; invoking it closes the stream and propagates any IOException.
 */
package com.uncopt.android.filebrowser.functions

import java.io.InputStream

internal class InputStreamCloser(private val stream: InputStream) : () -> Unit {
    override fun invoke() = stream.close()
}
