/*
 * Menu callback that puts the selection bar's selected URIs on the clipboard under the cut label
 * instead of the copy label, then closes the bar.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import com.uncopt.android.filebrowser.BrowserActions
import com.uncopt.android.filebrowser.state.Clipboard

internal class CutSelectedUris(private val owner: SelectionBottomBar, private val context: Context) :
    Function0<Unit> {
    override fun invoke() {
        BrowserActions
            .copyUrisToClipboard(context, owner.selectedUris, Clipboard.getCutLabel())
        owner.closeSelectionBar()
    }

}
