/*
 * Wraps an activity and a callback as a no-argument function that calls the callback with that
 * activity.
 */
package com.uncopt.android.filebrowser

import android.support.v4.app.FragmentActivity

class FileBrowserInstanceWithActivity2(private val activity: FragmentActivity,
                                       private val callback: (FragmentActivity) -> Unit?) : () -> Unit {

    override fun invoke() {
        callback(activity)
    }

}
