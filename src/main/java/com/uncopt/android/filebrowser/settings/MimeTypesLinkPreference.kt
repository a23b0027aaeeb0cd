/*
 * Adds a preference row with the MIME types icon. Once bound, a click on the row is handled by
 * MimeTypesFragmentClickListener.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.HoloPreference

class MimeTypesLinkPreference(context: Context?, attrs: AttributeSet?) : HoloPreference(context, attrs) {

    init {
        iconR = Drawables.IC_MIMES
    }

    override fun onBindView(view: View?) {
        super.onBindView(view)
        view?.setOnClickListener(MimeTypesFragmentClickListener())
        if (view is ViewGroup)
            // Only a ViewGroup can take its pressed and focused states from its children.
            view.addStatesFromChildren()
    }
}
