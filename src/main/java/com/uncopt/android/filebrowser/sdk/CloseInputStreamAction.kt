/*
 * Closes whatever input stream a shared Ref cell holds when invoked, so the stream can be stored
 * in the cell after this function is built.
 */
package com.uncopt.android.filebrowser.sdk

import kotlin.jvm.internal.Ref

public class CloseInputStreamAction(private val streamRef : Ref.ObjectRef<Any?>?) : Function0<Unit> {
    public fun close() {
        var r : Ref.ObjectRef<Any?>? = this@CloseInputStreamAction.streamRef
        // The cell is read on every call; a null element makes the call do nothing, and a
        // non-stream element throws ClassCastException.
        var `is` : java.io.InputStream? = ((r!!.element) as java.io.InputStream?)
        if(`is` != null) {
            `is`.close()
        }
    }
    public override fun invoke(): Unit  = this@CloseInputStreamAction.close()
}
