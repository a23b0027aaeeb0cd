package com.uncopt.android.filebrowser.sdk

/**
 * Calls the target's `contains(String)` method by reflection.
 */
internal class ContainsCall(private val name: String, private val target: Any): () -> Boolean {
    override fun invoke(): Boolean {
        // Unlike CanModifyCall, a null result throws here instead of becoming null.
        return target::class.java.getMethod("contains", String::class.java).invoke(target, name) as Boolean
    }
}
