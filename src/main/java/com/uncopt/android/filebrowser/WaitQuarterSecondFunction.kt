/*
 * Sleeps the calling thread for 250 ms; the companion also serves as a no-argument function value.
 */
package com.uncopt.android.filebrowser

internal class WaitQuarterSecondFunction {
    companion object : () -> Unit {
        override fun invoke() = pause()
        private fun pause() {
            Thread.sleep(250)
        }
    }

    operator fun invoke() {
        WaitQuarterSecondFunction.pause()
    }
}
