/*
 * On OK, schedules an extraction task for uri and hands its handle to the activity's task runner.
 * The task runs only when MimeTypeRegistry gives a non-empty extension and a non-null compressed
 * extension for uri; otherwise OK does nothing. One timestamp goes to the done handler, the failed
 * handler and runTask, so all three share the same value.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.view.View
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.filebrowser.runTask
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.StackKeys
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.TaskScheduler
import java.util.Date

class ExtractDialog(plugin: Plugin, val uri:String, filename: String, root: Any, stackId: Int) :
    AbstractNameDialog(plugin, filename, root, stackId) {

    override fun getMessage(): Nothing? {
        return null
    }

    override fun getTitle(): String {
        return context!!.getString(StringRes.extract)
    }

    override fun onOk(view: View?) {
        val context= FileBrowserInstance.instance.context
        val extension= MimeTypeRegistry.instance.getExtension(uri)

        if(!extension.isNullOrEmpty())
        {
            val compressedExtension= MimeTypeRegistry.instance.getCompressedExtension(uri)

            if(compressedExtension != null)
            {
                // Milliseconds since the epoch, taken once so every consumer below gets the
                // identical value.
                val timeStamp = Date().time
                val handle= TaskScheduler.schedule(
                    TaskExecutors.instance,
                    ExtractCommandBuilder(this,extension,compressedExtension),
                    resultHandler = ExtractDoneHandler(this,context,timeStamp),
                    clearHandler = ExtractFailedHandler(this,context,timeStamp))

                // The map pairs the localized extract label and the target uri under StackKeys
                // entries; stackId is the value passed to the base class.
                context.runTask(handle,hashMapOf(Pair(StackKeys.textKey,context.getString(StringRes.extract)),Pair(StackKeys.targetUriKey,uri)),stackId,timeStamp)
            }
        }
    }
}
