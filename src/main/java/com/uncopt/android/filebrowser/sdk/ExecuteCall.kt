/*
 * Defers a reflective execute call that acts on an item with its view and adapter, and returns
 * nothing.
 */
package com.uncopt.android.filebrowser.sdk

import android.view.View
import android.widget.ListAdapter

/**
 * Calls the target's `execute(View, Any, ListAdapter)` method by reflection.
 */
internal class ExecuteCall(
        private val target: Any,
        private val view: View,
        private val adapter: ListAdapter,
        private val item: Any
) : () -> Unit {
    override fun invoke() {
        // Arguments go in as view, item, adapter, unlike the constructor order.
        target::class.java.getMethod(
                "execute",
                View::class.java,
                Any::class.java,
                ListAdapter::class.java
        ).invoke(target, view, item, adapter)
    }
}
