/*
 * Defers a reflective delete of a collection of items and returns whatever the target's method
 * returns, with no cast.
 */
package com.uncopt.android.filebrowser.sdk

/**
 * Calls the target's `delete(Collection, Boolean)` method by reflection.
 */
internal class DeleteCall(private val items: Collection<*>, private val recursive: Boolean,
                          private val target: Any): () -> Any? {
    override fun invoke(): Any? {
        return target::class.java.getMethod("delete", Collection::class.java,
                Boolean::class.java).invoke(target, items, recursive)
    }
}
