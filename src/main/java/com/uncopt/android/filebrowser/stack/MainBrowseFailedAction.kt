package com.uncopt.android.filebrowser.stack

import android.app.Application
import com.uncopt.android.filebrowser.sdk.getActivity
import com.uncopt.android.filebrowser.failTask

internal class MainBrowseFailedAction(
    private val app: Application,
    private val id: Long
) : (Boolean) -> Unit {
    override fun invoke(selected: Boolean) {
        // Ignores selected; marks task id failed only when an activity is available.
        getActivity(app)?.let { failTask(it, id, Stack.MAIN.id) }
    }
}
