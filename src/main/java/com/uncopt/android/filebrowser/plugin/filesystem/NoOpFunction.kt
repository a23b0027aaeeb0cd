/*
 * A shared no-argument callback whose invoke does nothing.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

/**
 * 不进行任何操作
 *
 */
internal object NoOpFunction:()->Unit{
    override fun invoke() {
        doNothing()
    }

    fun doNothing() {
    }
}
