/*
 * Calls the proxy's startProxy method by reflection; if it returns normally, sets the activity's
 * proxyStarted flag under proxyLock and returns true.
 */
package com.uncopt.android.filebrowser

import kotlin.concurrent.withLock

internal class ProxyStartFunction(private val proxy: Any, private val activity: FileBrowser) : ()->Boolean {
    override fun invoke(): Boolean {
        proxy.javaClass.getMethod("startProxy").invoke(proxy)
        activity.proxyLock.withLock {
            activity.proxyStarted=true
        }
        return true
    }
}
