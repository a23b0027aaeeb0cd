/*
 * Menu callback that puts the selection bar's selected URIs on the clipboard under the copy label,
 * then closes the selection bar.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import com.uncopt.android.filebrowser.BrowserActions
import com.uncopt.android.filebrowser.state.Clipboard

internal class CopySelectedUris(private val owner: SelectionBottomBar, private val context: Context) :
    Function0<Unit> {
    override fun invoke() {
        BrowserActions
            .copyUrisToClipboard(context, owner.selectedUris, Clipboard.getCopyLabel())
        owner.closeSelectionBar()
    }

}
