/*
 * Callback whose string argument is ignored; it calls removeTask with the owner's activity, time
 * and stack id.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.removeTask

internal class FileActionFunction(private val owner: BrowseResultHandler) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        removeTask(owner.link.activity, owner.time, owner.stack.id)
    }
}
