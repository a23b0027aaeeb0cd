/*
 * Receives an exception and does nothing with it; it is neither logged nor rethrown.
 */
package com.uncopt.process

internal object ExceptionIgnorer : (Exception) -> Unit {
    fun ignore(e: Exception) {}

    override fun invoke(e: Exception) {
        ignore(e)
    }
}
