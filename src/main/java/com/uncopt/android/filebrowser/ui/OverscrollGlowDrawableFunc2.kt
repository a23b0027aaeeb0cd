/*
 * Function object that fetches the overscroll glow drawable through the host view's context,
 * yielding null when context or resources are missing.
 */
package com.uncopt.android.filebrowser.ui

import android.graphics.drawable.Drawable
import com.uncopt.android.filebrowser.Drawable2

internal class OverscrollGlowDrawableFunc2(private val host: EdgeGlowPatcher) : (() -> Drawable?) {

    override fun invoke(): Drawable? {
        return host.view.context?.resources?.getDrawable(Drawable2.overscroll_glow_holo)
    }

}
