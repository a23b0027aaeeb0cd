/*
 * Shows the short open_more_failed toast on the share listener's activity when ResultsFunction
 * gets no apps.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.widget.Toast
import com.uncopt.android.filebrowser.StringRes

class ShowToastFunction (private val owner : ResultsFunction) : () -> Unit {

    fun showOpenMoreFailed() {
        Toast.makeText(owner.owner.activity, StringRes.open_more_failed, Toast.LENGTH_SHORT).show()
    }

    override fun invoke() {
        showOpenMoreFailed()
    }
}
