package com.uncopt.android.filebrowser

internal class FileBrowserDismissAction(private val fileId: Long, private val mode: Int, private val browser: FileBrowser) : (Boolean) -> Unit {
    /**
     * Restarts the task for this file and mode whatever useBack is.
     */
    override fun invoke(useBack: Boolean) {
        failTask(browser, fileId, mode)
    }
}
