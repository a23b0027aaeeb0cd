/*
 * Produces the result list by delegating to mInfo.search with the action's plugin, query and
 * directory.
 */
package com.uncopt.android.filebrowser.sdk

internal class SearchSupplier(private val action: SearchAction) : () -> List<*> {
    override fun invoke(): List<*> {
        return action.plugin.mInfo.search(action.plugin, action.query, action.directory)
    }
}
