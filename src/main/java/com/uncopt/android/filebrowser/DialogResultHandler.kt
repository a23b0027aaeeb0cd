/*
 * Passes a dialog's result string with the stack id to FailureMessageParser.showFailureResult,
 * then refreshes through ActionHelper.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.state.ActionHelper
import com.uncopt.android.filebrowser.ui.dialog.FailureMessageParser

internal class DialogResultHandler(private val stackId: Int): (String?) -> Unit {

    override operator fun invoke(value: String?) {
        FailureMessageParser.showFailureResult(value, stackId)
        ActionHelper.refresh()
    }

}
