/*
 * Supplies the fixed list of related applications shown in settings. Each entry pairs a title
 * string resource with a package name, a web link and an icon drawable.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context

import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.sdk.Drawables

object OtherApplicationsProvider {
    /**
     * Returns a new list on each call, in this fixed order. The context is passed through as is,
     * even when it is null.
     */
    fun getOtherApplications(context: Context?): ArrayList<OtherApplicationPreference> = arrayListOf(
            OtherApplicationPreference(context, null, StringRes.donations, "com.uncopt.android.donations", "http://apps.example/android#donations", Drawables.IC_DONATIONS),
            OtherApplicationPreference(context, null, StringRes.duo_picture_frame, "com.uncopt.android.imageviewer", "http://apps.example/android#pictureframe", Drawables.IC_PICTURE_FRAME),
            OtherApplicationPreference(context, null, StringRes.charcodes, "com.uncopt.android.charcodes", "http://charcodes.example/", Drawables.IC_CHARCODES)
    )
}
