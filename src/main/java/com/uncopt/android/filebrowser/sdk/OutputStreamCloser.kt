/*
 * Closes the OutputStream held in a shared Ref when invoked, and does nothing if the Ref's element
 * is still null.
 */
package com.uncopt.android.filebrowser.sdk

import java.io.OutputStream
import kotlin.jvm.internal.Ref

internal class OutputStreamCloser(private val outputRef: Ref.ObjectRef<*>) : () -> Unit {
    override fun invoke() {
        val output = outputRef.element as OutputStream? ?: return
        output.close()
    }
}
