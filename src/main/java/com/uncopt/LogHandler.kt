/*
 * Contract for a log sink; defaultTag is used when the dispatcher is given no tag.
 */
package com.uncopt

interface LogHandler {
    
    val defaultTag: String
    fun debug(tag: String, message: String, throwable: Throwable? = null)
    fun error(tag: String, message: String, throwable: Throwable? = null)
    
}
