/*
 * Does nothing when invoked; invoke() delegates to the empty run().
 */
package com.uncopt.process

internal object EmptyJob : () -> Unit {
    fun run() {
    }

    override fun invoke() {
        run()
    }
}
