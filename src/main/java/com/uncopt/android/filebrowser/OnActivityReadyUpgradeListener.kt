/*
 * A click listener that ignores the clicked view and calls browser.upgrade with the activity it
 * was built with.
 */
package com.uncopt.android.filebrowser

import android.app.Activity
import android.view.View

class OnActivityReadyUpgradeListener(private val browser: FileBrowserWithAdsGoogle, private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        browser.upgrade(activity)
    }
}
