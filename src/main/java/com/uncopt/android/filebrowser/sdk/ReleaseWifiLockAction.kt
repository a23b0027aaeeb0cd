/*
 * Wraps a WifiLock so that invoking it as a no-argument function releases the lock.
 */
package com.uncopt.android.filebrowser.sdk

public class ReleaseWifiLockAction(private val wifiLock : android.net.wifi.WifiManager.WifiLock?) : Function0<Unit> {
    public fun release() {
        // A null lock is accepted at construction and only fails here, with NullPointerException.
        this@ReleaseWifiLockAction.wifiLock!!.release()
    }
    public override fun invoke(): Unit  = this@ReleaseWifiLockAction.release()
}
