/*
 * Releases the given Wi-Fi lock when invoked, as a () -> Unit callback.
 */
package com.uncopt.android.filebrowser.sdk

import android.net.wifi.WifiManager

internal class WifiLockReleaseAction(private val lock: WifiManager.WifiLock) : () -> Unit {
    override fun invoke() {
        lock.release()
    }
}
