/*
 * Wraps a WifiLock so that invoking it as a no-argument function acquires the lock.
 */
package com.uncopt.android.filebrowser.sdk

public class AcquireWifiLockTask(private val wifiLock : android.net.wifi.WifiManager.WifiLock?) : Function0<Unit> {
    public fun acquire() {
        // A null lock is accepted at construction and only fails here, with NullPointerException.
        this@AcquireWifiLockTask.wifiLock!!.acquire()
    }
    public override fun invoke(): Unit  = this@AcquireWifiLockTask.acquire()
}
