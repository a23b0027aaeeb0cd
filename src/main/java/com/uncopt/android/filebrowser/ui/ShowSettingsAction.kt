/*
 * No-argument function object that opens preferences through the shared BrowserActions instance.
 */
package com.uncopt.android.filebrowser.ui

import com.uncopt.android.filebrowser.BrowserActions

// 调用 BrowserActions 实例上的操作
object ShowSettingsAction : () -> Unit {
    override operator fun invoke() {
        BrowserActions.instance.showPreferences()
    }
}
