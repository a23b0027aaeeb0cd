/*
 * Process lifecycle callbacks, most given an abort Runnable, plus cancel and a remaining-process
 * count.
 */
package com.uncopt.android.filebrowser.stack

interface ProcessListener {
    fun cancel()
    fun started(abort: Runnable)
    fun stopped(abort: Runnable)
    fun pendingStopped(abort: Runnable)
    fun update(abort: Runnable, props: Map<*, *>)
    fun failed(abort: Runnable)
    fun getRemainingProcesses(): Int
}
