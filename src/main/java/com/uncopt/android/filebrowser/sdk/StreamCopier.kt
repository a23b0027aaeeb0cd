/*
 * Copies from the InputStream to the OutputStream held in two shared Refs using
 * StreamCopyPart.copy, and returns its Long result, or null when no input is set.
 */
package com.uncopt.android.filebrowser.sdk

import com.uncopt.android.task.StreamCopyPart
import java.io.InputStream
import java.io.OutputStream
import kotlin.jvm.internal.Ref

internal class StreamCopier(
    private val thread: Thread,
    private val outputRef: Ref.ObjectRef<*>,
    private val inputRef: Ref.ObjectRef<*>
) : () -> Long? {
    override fun invoke(): Long? {
        val input = inputRef.element as InputStream? ?: return null
        // Output must be set before invoking: a null element fails this non-null cast.
        val output = outputRef.element as OutputStream
        return StreamCopyPart.copy(input, output, thread, DEFAULT_BUFFER_SIZE)
    }
}
