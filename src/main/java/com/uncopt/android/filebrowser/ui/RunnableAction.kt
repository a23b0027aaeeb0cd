/*
 * Adapts a Runnable to a Kotlin function type by running it on invoke.
 */
package com.uncopt.android.filebrowser.ui

internal class RunnableAction(val action: Runnable): () -> Unit {

    override fun invoke() {
        action.run()
    }
}
