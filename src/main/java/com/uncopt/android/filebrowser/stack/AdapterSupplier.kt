/*
 * Each invoke reruns the wrapped lambda, building a possibly null adapter on demand.
 */
package com.uncopt.android.filebrowser.stack

import android.widget.ListAdapter

/** Delay creation of adapter. */
internal class AdapterSupplier(private val supplier: () -> ListAdapter?) : () -> ListAdapter? {
    override fun invoke(): ListAdapter? {
        return supplier()
    }
}
