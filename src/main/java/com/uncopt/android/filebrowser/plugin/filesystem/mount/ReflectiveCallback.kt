package com.uncopt.android.filebrowser.plugin.filesystem.mount

import java.lang.reflect.Method

// Calls the reflected method on the receiver, passing the holder's context as the only argument.
internal class ReflectiveCallback(
    private val holder: StoragePathLookup,
    private val receiver: Any?,
    private val method: Method?
) : (Exception?) -> Any? {
    override fun invoke(e: Exception?): Any? {
        // The exception is ignored. A null method yields null without any reflective call.
        return method?.invoke(receiver, holder.context)
    }
}
