/*
 * Resets the search field when a search stops. It sets the field's ViewIds.running tag to false,
 * stops any running background animation and calls browser.cancelCancelable for the field. It then
 * puts back the plain text field background.
 */
package com.uncopt.android.filebrowser.ui

import android.graphics.drawable.AnimationDrawable
import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.Drawable2
import com.uncopt.android.filebrowser.cancelCancelable

internal class SearchStopCallback(val editText: CancelableEditText,
                                 val browser: FileBrowser): (Runnable) -> Unit {

    override fun invoke(runnable: Runnable) {
        editText.setTag(ViewIds.running, false)
        (editText.getBackground() as? AnimationDrawable)?.let { it.stop() }
        browser.cancelCancelable(editText)
        editText.setBackgroundResource(Drawable2.textfield)
    }
}
