/*
 * Accepts a string and discards it, whether called through accept() or invoke().
 */
package com.uncopt.process

internal object ErrLineSink : (String) -> Unit {
    fun accept(s: String) {
    }

    override fun invoke(s: String) {
        accept(s)
    }
}
