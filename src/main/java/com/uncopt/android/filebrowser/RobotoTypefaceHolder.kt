/*
 * Loads the condensed Roboto typeface from app assets on first use and caches it in a companion
 * field shared by all callers.
 */
package com.uncopt.android.filebrowser

import android.content.Context
import android.graphics.Typeface

class RobotoTypefaceHolder {
    companion object {
        private var typeface: Typeface? = null
        fun loadTypeface(context: Context): Typeface {
            if (typeface == null)
                typeface =
                    Typeface.createFromAsset(context.getAssets(), "font/roboto_condensed.ttf")
            return typeface!!
        }
    }
}
