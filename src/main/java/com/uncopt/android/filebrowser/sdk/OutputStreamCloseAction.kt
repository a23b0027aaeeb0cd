/*
 * Closes the OutputStream stored in a shared Ref when invoked, and returns quietly when the
 * element is null, since there is nothing to close.
 */
package com.uncopt.android.filebrowser.sdk

import java.io.OutputStream
import kotlin.jvm.internal.Ref

internal class OutputStreamCloseAction(private val outputRef: Ref.ObjectRef<*>) : () -> Unit {
    override fun invoke() {
        val _output = (outputRef.element) as OutputStream? ?: return
        _output.close()
    }
}
