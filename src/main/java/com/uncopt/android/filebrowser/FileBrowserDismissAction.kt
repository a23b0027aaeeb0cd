package com.uncopt.android.filebrowser

internal class FileBrowserDismissAction(private val taskId: Long, private val stackId: Int, private val browser: FileBrowser) : (Boolean) -> Unit {
    /**
     * Marks the task failed on its stack whatever useBack is.
     */
    override fun invoke(useBack: Boolean) {
        failTask(browser, taskId, stackId)
    }
}
