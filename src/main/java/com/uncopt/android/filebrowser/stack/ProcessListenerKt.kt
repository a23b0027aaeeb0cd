package com.uncopt.android.filebrowser.stack

/**
 * The receiver is unused; this sums listener counts across every Stack.
 */
fun ProcessListener.totalProcessSize(): Int {
    var size = 0
    Stack.values().forEach { size += it.process.getListeners().size }
    return size
}

// Does nothing by default.
fun ProcessListener.abort(abort: Runnable) {
}

// Does nothing by default.
fun ProcessListener.abortWithProps(abort: Runnable, props: Map<*, *>) {
}
