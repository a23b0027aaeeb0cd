package com.uncopt.android.filebrowser.sdk

/**
 * Calls the target's `canSort(String)` method by reflection.
 */
internal class CanSortCall(private val name: String, private val target: Any): () -> Boolean {
    override fun invoke(): Boolean {
        // A null or non-Boolean return makes the hard cast throw.
        return target::class.java.getMethod("canSort", String::class.java).invoke(target, name) as Boolean
    }
}
