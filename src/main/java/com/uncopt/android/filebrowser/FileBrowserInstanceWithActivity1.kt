/*
 * A thread that, once started, passes the activity given at construction to the callback on that
 * new thread.
 */
package com.uncopt.android.filebrowser

import android.support.v4.app.FragmentActivity

class FileBrowserInstanceWithActivity1(private val activity: FragmentActivity,
                                       private val callback: (FragmentActivity) -> Unit?,
                                       name: String) : Thread(name) {


    override fun run() {
        callback(activity)
    }
}
