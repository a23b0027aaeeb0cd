package com.uncopt.android.filebrowser.sdk

/**
 * Calls the target's `exists(String, String)` method by reflection; non-String results become null.
 */
internal class ExistsInParentCall(private val parent: String, private val target: Any,
                                  private val path: String): () -> String? {
    override fun invoke(): String? {
        // Arguments go path then parent, the reverse of the constructor order; non-String results
        // become null.
        return target::class.java.getMethod("exists", String::class.java, String::class.java).invoke(target, path, parent) as? String
    }
}
