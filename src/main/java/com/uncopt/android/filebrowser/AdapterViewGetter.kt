/*
 * Finds the fragment's adapter view by id afresh on each call, so the result is null while the
 * fragment has no view or no child with that id.
 */
package com.uncopt.android.filebrowser

import android.view.View

internal class AdapterViewGetter(private val owner: FileListFragment) : () -> View? {
    val adapterView: View?
        get() {
            return owner.view?.findViewById(ViewIds.adapter_view)
        }

    override fun invoke(): View? {
        return adapterView
    }
}
