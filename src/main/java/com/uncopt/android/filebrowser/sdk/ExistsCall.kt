package com.uncopt.android.filebrowser.sdk

/**
 * Calls the target's `exists(String)` method by reflection; non-String results become null.
 */
internal class ExistsCall(private val target: Any, private val path: String) : () -> String? {
    override fun invoke(): String? {
        // Any null or non-String return yields null, and callers cannot tell these cases apart.
        return target::class.java.getMethod("exists", String::class.java).invoke(target, path) as? String
    }
}
