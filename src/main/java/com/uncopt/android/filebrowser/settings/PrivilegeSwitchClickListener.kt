/*
 * Handles clicks on the privileges switch by reading the preference's stored boolean and
 * scheduling a task that flips the privilege state based on that value. The click listener is
 * detached first and reattached by the completion callback, so further clicks go unhandled while
 * the task runs.
 */
package com.uncopt.android.filebrowser.settings

import android.preference.PreferenceManager
import android.view.View
import com.uncopt.android.filebrowser.sdk.Switch
import com.uncopt.android.getBoolean
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.schedule
import kotlin.jvm.internal.Ref

internal class PrivilegeSwitchClickListener(
    val preference: PrivilegesPreference,
    val switchRef: Ref.ObjectRef<Switch?>
) : View.OnClickListener {

    constructor(preference: PrivilegesPreference, switch: Switch?) :
        this(preference, Ref.ObjectRef<Switch?>().also { it.element = switch })

    override fun onClick(view: View?) {
        // Detach the listener; the callback reattaches it once the toggle task is done.
        switchRef.element?.setOnClickListener(null)

        val enabled =
            PreferenceManager.getDefaultSharedPreferences(preference.context)?.let {
                // A missing stored value reads as false, which makes the scheduled action enable
                // superuser.
                getBoolean(it, preference.key!!, false)
            } ?: false

        if (view is Switch) {
            val action = PrivilegeToggleAction(enabled)
            val callback = PrivilegeSwitchCallback(this, this)
            TaskExecutors.instance.schedule(action, onComplete = callback)
        } else {
            switchRef.element?.setOnClickListener(this)
        }
    }
}
