/*
 * Blocks the calling thread for 250 ms, callable through the companion object or an instance.
 */
package com.uncopt.android.filebrowser

internal class PauseQuarterSecondFunction {
    companion object : () -> Unit {
        override fun invoke() = pause()
        fun pause() {
            Thread.sleep(250)
        }
    }

    operator fun invoke() {
        PauseQuarterSecondFunction.pause()
    }
}
