package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.failTask

internal class FlagToggleFunction(private val owner: BrowseResultHandler) : Function1<Boolean, Unit> {
    /**
     * The boolean argument is ignored; marks the task failed, keyed by the owner's time and stack id.
     */
    override fun invoke(p1: Boolean) {
        failTask(owner.link.activity, owner.time, owner.stack.id)
    }
}
