/*
 * A do-nothing no-argument function; run() and invoke() both return immediately.
 */
package com.uncopt.process

internal object EmptyTask : () -> Unit {
    fun run() {
    }

    override fun invoke() {
        run()
    }
}
