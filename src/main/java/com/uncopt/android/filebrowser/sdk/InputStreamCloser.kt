/*
 * Closes the InputStream held in a shared Ref when invoked, and returns without doing anything if
 * the Ref still holds null.
 */
package com.uncopt.android.filebrowser.sdk

import java.io.InputStream
import kotlin.jvm.internal.Ref

internal class InputStreamCloser(private val inputRef: Ref.ObjectRef<*>) : () -> Unit {
    override fun invoke() {
        val input = inputRef.element as InputStream? ?: return
        input.close()
    }
}
