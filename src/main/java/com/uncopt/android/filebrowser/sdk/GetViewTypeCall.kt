/*
 * Defers a reflective getViewType call that returns an Int.
 */
package com.uncopt.android.filebrowser.sdk

/**
 * Calls the target's `getViewType(Any, Byte)` method by reflection.
 */
internal class GetViewTypeCall(private val position: Byte, private val item: Any,
                               private val target: Any): () -> Int {
    override fun invoke(): Int {
        // The Byte field named position fills the Byte parameter, and a null or non-Integer result
        // makes the cast throw.
        return target::class.java.getMethod("getViewType", Any::class.java, Byte::class.java).invoke(
                target, item, position) as Int
    }
}
