/*
 * Shows a toast saying a name already exists. The holder's name, with one trailing slash removed,
 * is formatted into a localized string; invoking the object as a function does the same.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.support.v4.app.FragmentActivity
import com.uncopt.android.filebrowser.StringRes

internal class AlreadyExistsFunction(private val holder: NameDialogAction): (FragmentActivity) -> Unit {
    fun showAlreadyExists(activity: FragmentActivity) {
        // Falls back to a built-in English format if the resource lookup yields null.
        val alreadyExistsFormat = activity.getString(StringRes.already_exists_format) ?: "%1\$s already exists"
        // A name such as "docs/" is shown as "docs". Posting through runOnUiThread lets this be
        // called from a worker thread.
        activity.runOnUiThread(Runnable(ShowToastAction(activity, String.format(alreadyExistsFormat,
                if (holder.name.endsWith('/')) holder.name.substring(0, holder.name.length - 1)
                else holder.name
        ))))
    }

    override fun invoke(activity: FragmentActivity) {
        showAlreadyExists(activity)
    }
}
