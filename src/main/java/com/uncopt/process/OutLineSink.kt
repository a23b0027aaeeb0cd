/*
 * Discards every string passed to accept() or invoke(); neither call has any effect.
 */
package com.uncopt.process

internal object OutLineSink : (String) -> Unit {
    fun accept(s: String) {
    }

    override fun invoke(s: String) {
        accept(s)
    }
}
