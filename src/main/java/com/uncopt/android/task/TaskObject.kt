/*
 * Callbacks for a task whose run step yields a String or null.
 */
package com.uncopt.android.task

interface TaskObject {
    fun pre()
    fun run(): String?
    fun success(s: String)
    fun failure(canceled: Boolean)
    fun post(abort: Runnable?)
    fun abort()
}
