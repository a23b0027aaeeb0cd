/*
 * Shows a bug-report row with the bug icon. The whole bound view sends its clicks to a
 * BugReportClickListener built around this preference.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.HoloPreference

class BugReportPreference(context: Context?, attrs: AttributeSet?) : HoloPreference(context, attrs) {

    init {
        iconR = Drawables.IC_BUG
    }

    override fun onBindView(view: View?) {
        super.onBindView(view)
        view?.setOnClickListener(BugReportClickListener(this))
        // The row's drawable state then follows its children, so a pressed or focused child shows
        // on the row.
        if (view is ViewGroup) {
            view.addStatesFromChildren()
        }
    }
}
