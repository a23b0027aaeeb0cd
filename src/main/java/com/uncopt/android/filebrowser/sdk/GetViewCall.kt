/*
 * Defers a reflective getView call for an item, passing an existing view that may be null.
 */
package com.uncopt.android.filebrowser.sdk

import android.view.View

/**
 * Calls the target's `getView(Any, Int, View, Byte)` method by reflection.
 */
internal class GetViewCall(
        private val target: Any,
        private val view: View?,
        private val position: Int,
        private val item: Any,
        private val mode: Byte
) : () -> View? {
    override fun invoke(): View? {
        // Arguments go in as item, position, view, mode, and any result that is not a View,
        // including null, becomes null.
        return target::class.java.getMethod(
                "getView",
                Any::class.java,
                Int::class.java,
                View::class.java,
                Byte::class.java
        ).invoke(target, item, position, view, mode) as? View
    }
}
