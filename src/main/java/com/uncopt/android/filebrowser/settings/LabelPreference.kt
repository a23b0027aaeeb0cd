/*
 * A label-only preference row shows its title through the label_preference layout; it reports
 * itself disabled and is not selectable.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.uncopt.android.filebrowser.R
import com.uncopt.android.filebrowser.sdk.HoloPreference

class LabelPreference(context: Context?, attrs: AttributeSet?) : HoloPreference(context, attrs) {

    init {
        setLayoutResource(R.layout.label_preference)
        setSelectable(false)
    }


    /**
     * This always returns false, whatever setEnabled was given, so the row is always drawn as
     * disabled.
     */
    override fun isEnabled(): Boolean {
        return false
    }


    override fun onClick() {
        super.onClick()

        Intent(Intent.ACTION_VIEW).apply {
            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
        }
    }


    override fun onBindView(view: View?) {
        super.onBindView(view)

        // The title is only written when the bound root view is itself a TextView.
        if (view is TextView) {
            view.setText(title)
        }
    }
}
