/*
 * Shows the given dialog fragment under a fixed tag, using the fragment's child fragment manager.
 */
package com.uncopt.android.filebrowser

import android.support.v4.app.Fragment

internal class ChildDialogShowAction(private val fragment: Fragment, private val dialogHelper: PlainDialogFragment) : () -> Unit {
    override fun invoke() = dialogHelper.show(fragment.childFragmentManager, "filebrowser://child_dialog")
}
