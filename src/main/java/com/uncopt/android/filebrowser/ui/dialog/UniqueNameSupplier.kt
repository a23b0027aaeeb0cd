/*
 * String supplier that asks the dialog for a unique name for its current filename, using its
 * plugin and its root rendered as a string.
 */
package com.uncopt.android.filebrowser.ui.dialog

internal class UniqueNameSupplier(private val dialog: AbstractNameDialog) : () -> String {

    fun computeUniqueName(): String {
        return dialog.getUniqueName(dialog.plugin, dialog.root.toString(), dialog.filename)
    }

    override fun invoke(): String {
        return computeUniqueName()
    }
}
