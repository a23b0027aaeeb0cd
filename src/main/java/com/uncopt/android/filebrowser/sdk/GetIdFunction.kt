/*
 * A deferred reflective call to the application's public getId(int) with id, returning the result
 * cast to Int.
 */
package com.uncopt.android.filebrowser.sdk

import android.app.Application

internal class GetIdFunction(private val application: Application, private val id: Int) : () -> Int {
    private fun fetchId(): Int = application.javaClass.getMethod("getId", Int::class.java).invoke(application, id) as Int
    override fun invoke(): Int = fetchId()
}
