/*
 * A function that calls its owner thread's callback with the activity;
 * FileBrowserInstanceWithActivity3 posts it to the UI thread.
 */
package com.uncopt.android.filebrowser

import android.support.v4.app.FragmentActivity

class FileBrowserInstanceWithActivity3Run1(private val owner: FileBrowserInstanceWithActivity3,
                                           private val activity: FragmentActivity) : () -> Unit {

    override fun invoke() {
        owner.callback(activity)
    }
}
