package com.uncopt.android.filebrowser.stack

import android.app.Application
import android.content.Context
import com.uncopt.android.filebrowser.sdk.getActivity
import com.uncopt.android.filebrowser.failTask

internal class PickLauncher(private val context: Application, private val id: Long) : (Boolean) -> Unit {
    private fun launchPicker(isMultiSelect: Boolean) {
        // Nothing is launched when getActivity finds no activity for the application context.
        getActivity(context)?.failTask(id, Stack.PICK.id)
    }

    override fun invoke(isMultiSelect: Boolean) {
        launchPicker(isMultiSelect)
    }
}
