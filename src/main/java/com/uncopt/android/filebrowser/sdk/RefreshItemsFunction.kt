/*
 * A deferred action that feeds the adapter's init() result straight into its doUpdate().
 */
package com.uncopt.android.filebrowser.sdk

internal class RefreshItemsFunction(private val adapter: SdkItemAdapter) : () -> Unit {
    private fun refresh() { adapter.doUpdate(adapter.init()) }
    override fun invoke() { refresh() }
}
