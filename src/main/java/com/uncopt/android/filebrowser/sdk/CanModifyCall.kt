package com.uncopt.android.filebrowser.sdk

/**
 * Calls the target's `canModify(Any)` method by reflection; non-Boolean results become null.
 */
internal class CanModifyCall(private val item: Any, private val target: Any): () -> Boolean? {
    override fun invoke(): Boolean? {
        // The as? cast turns a null or non-Boolean return into null rather than throwing.
        return target::class.java.getMethod("canModify", Any::class.java).invoke(target, item) as? Boolean
    }
}
