/*
 * Tears down the ad area: it destroys the browser's AdMob view, then removes the replacement view
 * and any close message from their shared parent.
 */
package com.uncopt.android.filebrowser

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.uncopt.android.filebrowser.free.ViewIdResources

class OnActivityResultRunnable(private val browser: FileBrowserWithAdsGoogle, private val activity: Activity) : Runnable {
    override fun run() {
        browser.destroyAdmobView(activity)
        // This is null when the layout has no such view, and then only destroyAdmobView runs.
        val adView = activity.findViewById<View>(ViewIdResources.admob_replacement)
        if (adView != null) {
            val parent = adView.parent as ViewGroup
            parent.removeView(adView)
            val mAdNotRemovedMessage: View? = parent.findViewById(ViewIdResources.ad_close)
            if (mAdNotRemovedMessage != null) {
                parent.removeView(mAdNotRemovedMessage)
            }
        }
    }
}
