/*
 * A no-argument function that does nothing, callable as run() or invoke().
 */
package com.uncopt.process

internal object EmptyAction : () -> Unit {
    fun run() {
    }

    override fun invoke() {
        run()
    }
}
