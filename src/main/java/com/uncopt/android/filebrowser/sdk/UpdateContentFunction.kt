/*
 * A deferred action that asks the owner's adapter to update its content, passing true.
 */
package com.uncopt.android.filebrowser.sdk

internal class UpdateContentFunction(private val owner: ConnectCallback) : () -> Unit {
    private fun update() { owner.adapter.updateContent(true) }
    override fun invoke() { update() }
}
