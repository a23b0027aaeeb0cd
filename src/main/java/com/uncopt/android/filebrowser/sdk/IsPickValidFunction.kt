/*
 * A deferred reflective call to the application's public isPickValid(String, String), returning
 * its Boolean result.
 */
package com.uncopt.android.filebrowser.sdk

import android.app.Application

internal class IsPickValidFunction(private val application: Application, private val first: String, private val second: String) : () -> Boolean {
    private fun isValid(): Boolean {
        val clazz = application.javaClass
        // The arguments are passed as second, then first.
        return clazz.getMethod("isPickValid", String::class.java, String::class.java).invoke(application, second, first) as Boolean
    }
    override fun invoke(): Boolean = isValid()
}
