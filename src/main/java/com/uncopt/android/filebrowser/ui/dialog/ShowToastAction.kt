/*
 * Shows the fixed message as a short toast on the activity each time this action is called as a
 * function.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.support.v4.app.FragmentActivity
import android.widget.Toast

internal class ShowToastAction(private val activity: FragmentActivity, private val message: String) : () -> Unit {

    fun showToast() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT)?.show()
    }

    override fun invoke() {
        showToast()
    }
}
