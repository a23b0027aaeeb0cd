package com.uncopt.android.filebrowser.stack

import android.app.Application
import android.content.Context
import com.uncopt.android.filebrowser.sdk.getActivity
import com.uncopt.android.filebrowser.failTask

internal class PickBrowseFailedAction(private val context: Application, private val id: Long) : (Boolean) -> Unit {
    private fun markFailed() {
        // Nothing is marked when getActivity finds no activity for the application context.
        getActivity(context)?.failTask(id, Stack.PICK.id)
    }

    override fun invoke(aborted: Boolean) {
        markFailed()
    }
}
