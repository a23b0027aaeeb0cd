/*
 * Reflectively calls target's public toString(String) overload with argument and casts the
 * returned value to String.
 */
package com.uncopt.android.filebrowser.sdk

internal class ToStringInvoker(
    private val target: Any,
    private val argument: String
) : () -> String {
    override fun invoke(): String {
        return target.javaClass.getMethod("toString", String::class.java).invoke(target, argument) as String
    }
}
