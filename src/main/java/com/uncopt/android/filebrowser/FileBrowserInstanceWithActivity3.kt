/*
 * A thread that waits until FileBrowserInstance.getActivity yields an activity for the given
 * stack, then hands it to the callback. It does so either on the UI thread through
 * FileBrowserInstanceWithActivity3Run1 or directly on this thread.
 */
package com.uncopt.android.filebrowser

import android.support.v4.app.FragmentActivity
import com.uncopt.android.filebrowser.stack.Stack

class FileBrowserInstanceWithActivity3(
                                       internal val callback: (FragmentActivity) -> Unit?,
                                       private val stack: Stack,
                                       private val onUiThread: Boolean,
                                       name: String
) : Thread(name) {

    override fun run() {
        var activity: FragmentActivity?
        // Poll once a second until an activity is available for the stack
        do {
            activity = FileBrowserInstance.getActivity(stack)
            if (activity == null) {
                // If no activity ever appears, this thread keeps polling.
                sleep(1000)
            } else {
                break
            }
        } while (true)
        if(onUiThread) {
            // Run1 reads the callback back from this object, so callback is internal rather than
            // private.
            activity.runOnUiThread(FileBrowserInstanceWithActivity3Run1(this, activity))
        } else {
            callback(activity)
        }
    }
}
