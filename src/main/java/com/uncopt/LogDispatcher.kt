/*
 * Process-wide registry that forwards each debug or error call to every registered LogHandler, in
 * the order the handlers were added.
 */
package com.uncopt

object LogDispatcher {
    
    /**
     * A linked set ignores duplicate handlers and keeps insertion order, so each handler gets a
     * message once.
     */
    private val handlers: LinkedHashSet<LogHandler> = LinkedHashSet()
    
    fun addHandler(handler: LogHandler) {
        handlers.add(handler)
    }
    
    fun add(handler: LogHandler) = addHandler(handler)

    fun removeHandler(handler: LogHandler) {
        handlers.remove(handler)
    }
    
    fun debug(
            tag: String? = null,
            message: String,
            throwable: Throwable? = null
    ) = handlers.forEach {
        // A null tag falls back to each handler's own defaultTag.
        it.debug(tag ?: it.defaultTag, message, throwable)
    }
    
    fun error(
            tag: String? = null,
            message: String,
            throwable: Throwable? = null
    ) = handlers.forEach {
        it.error(tag ?: it.defaultTag, message, throwable)
    }
    
}
