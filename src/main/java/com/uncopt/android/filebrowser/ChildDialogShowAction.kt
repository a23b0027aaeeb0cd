package com.uncopt.android.filebrowser

import android.support.v4.app.p

internal class ChildDialogShowAction(private val fragment: p, private val dialogHelper: PlainDialogFragment) : () -> Unit {
    /**
     * Uses the child dialog tag, kept apart from the top-level dialog tag.
     */
    override fun invoke() = dialogHelper.a(fragment.t(), "filebrowser://child_dialog")
}
