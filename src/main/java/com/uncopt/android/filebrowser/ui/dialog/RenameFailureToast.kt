/*
 * Shows a short toast reporting a failed rename, using message text from the parent callback's
 * file browser. Invoke lets it be passed wherever a function of the activity is expected.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.support.v4.app.FragmentActivity
import android.widget.Toast
import com.uncopt.android.filebrowser.StringRes

/**
 * リネームの失敗をトーストで表示する
 */
internal class RenameFailureToast(private val parent: RenameCompleteCallback) : (FragmentActivity) -> Unit {

    fun showFailureToast(activity: FragmentActivity) {
        Toast.makeText(activity, parent.fileBrowser.getString(StringRes.rename_failed), Toast.LENGTH_SHORT)?.show()
    }

    override operator fun invoke(activity: FragmentActivity) = showFailureToast(activity)
}
