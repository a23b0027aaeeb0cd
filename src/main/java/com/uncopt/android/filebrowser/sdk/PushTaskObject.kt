/*
 * Contract for a task that builds a list adapter, reports success, and carries a URI and stack id.
 */
package com.uncopt.android.filebrowser.sdk

import android.widget.ListAdapter

interface PushTaskObject {
    fun run(): ListAdapter

    fun success()

    val uri: String

    val stackId: Int
}
