package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.BrowserActions

// 以给定的操作栏调用 BrowserActions 实例上的操作
class ShowSortPopupAction(private val bar: BottomActionBar) : () -> Unit {
    /**
     * The bar is fixed at construction, and each call opens its sort popup.
     */
    override fun invoke() {
        BrowserActions.instance.showSortPopup(bar)
    }
}
