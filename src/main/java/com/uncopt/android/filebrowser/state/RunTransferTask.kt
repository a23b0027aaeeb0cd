/*
 * Runs a paste by first resetting the transfer's state under its lock, then walking the paths.
 * Empty paths are skipped, and paths whose parent equals the adapter's query-stripped target are
 * collected for one pasteAll call, or dropped when skipDuplicates is set. Every other path is
 * handed to pasteSingle at once.
 */
package com.uncopt.android.filebrowser.state

import android.widget.ListAdapter
import com.uncopt.android.uri.UriUtils

/**
 * Pastes the given paths. Paths whose parent is the adapter's folder are pasted together,
 * all others one by one.
 */
class RunTransferTask(
  private val overwrite: Boolean,
  private val transfer: FileTransfer,
  private val sourcePlugin: com.uncopt.android.filebrowser.sdk.Plugin,
  private val stackId: Long,
  private val adapter: ListAdapter,
  private val paths: List<String>,
  private val targetPlugin: com.uncopt.android.filebrowser.sdk.Plugin,
  private val skipDuplicates: Boolean) : () -> Unit {
  override fun invoke() = runTransfer()


  /**
   * Starts the transfer.
   */
  fun runTransfer() {
    val lock = transfer.lock
    lock.lock()
    try {
      transfer.state = 0
    } finally {
      lock.unlock()
    }
    val targetId: String? = UriUtils.instance.stripQuery(adapter.toString())

    val sourcesToCopy = paths.size
    val movedir = ArrayList<String>(sourcesToCopy)

    for (sourceItem in paths) {
      if (sourceItem.isEmpty()) {
        continue
      }
      // The parent is compared with the adapter's string with its query stripped, so only
      // same-folder sources are collected here.
      if (sourcePlugin.parentUri(sourceItem) == targetId) {
        if (skipDuplicates) continue
        movedir.add(sourceItem)
        continue
      }

      transfer.pasteSingle(stackId, sourcePlugin, sourceItem, targetPlugin, adapter,
          skipDuplicates, overwrite)
    }

    if (movedir.size > 0) {
      val set = HashSet<String>(sourcesToCopy)

      // Names come from every given path, not only the collected ones; a path with no file name
      // throws after the single pastes have already run.
      for (file in paths) {
        val fileName: String = UriUtils.instance.getFileName(file) ?: throw
        NullPointerException()
        set.add(fileName)
      }

      transfer.pasteAll(stackId, sourcePlugin, movedir, targetPlugin, adapter, set)
    }
  }
}
