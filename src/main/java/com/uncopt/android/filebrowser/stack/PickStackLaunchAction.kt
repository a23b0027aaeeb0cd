/*
 * Calls removeTask for this task id on the pick stack when getActivity finds an activity;
 * otherwise invoke does nothing.
 */
package com.uncopt.android.filebrowser.stack

import android.app.Application
import com.uncopt.android.filebrowser.removeTask
import com.uncopt.android.filebrowser.sdk.getActivity

internal class PickStackLaunchAction(
    private val app: Application,
    private val id: Long
) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        getActivity(app)?.let { removeTask(it, id, Stack.PICK.id) }
    }
}
