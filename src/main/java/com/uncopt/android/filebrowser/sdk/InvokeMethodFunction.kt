/*
 * A deferred reflective call to a public no-argument method, looked up by name on target.
 */
package com.uncopt.android.filebrowser.sdk

internal class InvokeMethodFunction(private val target: Any, private val methodName: String) : () -> Any? {
    override fun invoke(): Any? = target.javaClass.getMethod(methodName).invoke(target)
}
