/*
 * Opens the bug tracker URL, read from string resources, in a viewing activity when the
 * preference's view is clicked, starting it from the shared file browser activity.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Intent
import android.net.Uri
import android.view.View
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.StringRes

class BugReportClickListener(private val preference: BugReportPreference)
        : View.OnClickListener {

    override fun onClick(v: View?) {
        val context = preference.getContext()
        val intent = Intent(Intent.ACTION_VIEW,
            Uri.parse(context?.getString(StringRes.bug_tracker_url)))
        // NO_HISTORY keeps the opened activity off the back stack, and CLEAR_WHEN_TASK_RESET
        // removes it when the task is reset.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
            or Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
        FileBrowserInstance.activity.startActivity(intent)
    }
}
