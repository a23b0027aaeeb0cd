package com.uncopt.android.filebrowser.ui.dialog

import android.widget.Toast
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.failTask

/**
 * A false flag means creation failed, so a short toast is shown; the task is marked failed either way.
 */
class CreateFileRunnable(private  val reload: CreateFileConfirmCallback, private val notifyBrowser: Boolean) : () -> Unit {
    override fun invoke() {
        if (!notifyBrowser) {
            FileBrowserInstance.withActivity({
                Toast.makeText(it, reload.browser.getString(StringRes.new_file_failed), Toast.LENGTH_SHORT)?.show()
            }, reload.dialog.stackId)
        }
        reload.browser.failTask(time = reload.time, stackId = reload.dialog.stackId)
    }
}
