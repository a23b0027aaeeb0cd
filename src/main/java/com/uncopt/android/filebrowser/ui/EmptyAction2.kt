package com.uncopt.android.filebrowser.ui

// 空函数
object EmptyAction2 : () -> Unit {
    /**
     * Shared no-op for callers that require a () -> Unit.
     */
    override fun invoke() {
        // do nothing if called
    }
}
