package com.uncopt.android.filebrowser.stack

import android.app.Application
import com.uncopt.android.filebrowser.sdk.getActivity
import com.uncopt.android.filebrowser.failTask

internal class LeftBrowseFailedAction(
    private val app: Application,
    private val id: Long
) : (Boolean) -> Unit {
    /**
     * Ignores selected; marks task id failed only when an activity is available.
     */
    override fun invoke(selected: Boolean) {
        getActivity(app)?.let { failTask(it, id, Stack.LEFT.id) }
    }
}
