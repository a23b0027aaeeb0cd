/*
 * Reflectively calls target's public zip(long, int, String, String, Set) method and returns its
 * result. The arguments go in the order timestamp, flags, inputName, outputName, entries, which
 * differs from the constructor's order.
 */
package com.uncopt.android.filebrowser.sdk

internal class ZipInvoker(
    private val outputName: String,
    private val inputName: String,
    private val flags: Int,
    private val entries: Set<*>,
    private val timestamp: Long,
    private val target: Any
) : () -> Any? {
    override fun invoke(): Any? {
        return target.javaClass.getMethod("zip", java.lang.Long.TYPE, Integer.TYPE, String::class.java, String::class.java, Set::class.java).invoke(target, timestamp, flags, inputName, outputName, entries)
    }
}
