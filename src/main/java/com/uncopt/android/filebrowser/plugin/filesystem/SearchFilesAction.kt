/*
 * Runs the given path as a root shell command and turns each output line into a file item. The
 * items are batched and posted to the search adapter through the browser's handler. A batch is
 * flushed whenever more than 500 ms have passed since the last flush, and once more at the end.
 * Lines read after the current thread is flagged aborted are skipped.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.widget.ListAdapter
import android.widget.Toast
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.functions.RootShell
import com.uncopt.android.filebrowser.sdk.Item
import com.uncopt.android.filebrowser.sdk.SearchItemAdapter
import com.uncopt.android.filebrowser.sdk.setSortByByte
import com.uncopt.android.filebrowser.sdk.sortByByte
import com.uncopt.android.task.ThreadNameMatcher
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * 搜索文件
 */
class SearchFilesAction(
    val plugin:FilesystemInstance.FilesystemPlugin,
    val adapter: ListAdapter,
    val path: String):()->Unit{
    override fun invoke() {
        searchFiles()
    }

    fun searchFiles(){
        val data: MutableList<Item> = mutableListOf() //收集到的临时数据，用于批量发送给消息循环
        val lock: ReentrantLock = ReentrantLock() //同步锁，锁住上次更新时间
        val notifyInterval: Long = 500 //更新间隔，每隔500ms更新一次保存在data的数据
        var prevUpdateTime: Long = System.currentTimeMillis() //上次更新的时候，记录时间


        // Copies the pending items and removes them from data before posting, so the handler gets
        // a fixed batch while collecting goes on. The adapter is re-sorted after each addition,
        // and the no-result toast appears only when warn is true.
        val showNoResult = { warn: Boolean ->
            val items: List<Item>  = ArrayList(data)//复制一份data，然后清空data
            data.removeAll(items)
            FileBrowserInstance.handler.post {
                (adapter as SearchItemAdapter).items.addAll(items)
                adapter.setSortByByte(adapter.sortByByte()) //添加后排序
                if (warn && adapter.items.size == 0) Toast.makeText(plugin.app, StringRes.search_no_result, Toast.LENGTH_SHORT)?.show()
            }

        }

        // If runCommand returns null, the search ends without posting anything.
        val output = RootShell.runCommand("$path") ?: return
        output.out.forEach{

            if(!ThreadNameMatcher.isCurrentThreadAborted()) {
                data.add(ShellFileLister.parseFileInfo(plugin.i,"",it))
                val curtime = System.currentTimeMillis()
                // Example: if the last flush was at 1000 ms, a line parsed at 1400 ms waits, and
                // one at 1501 ms flushes and becomes the new reference time.
                if (curtime > prevUpdateTime + notifyInterval) { //时间差比较
                    lock.withLock {
                        prevUpdateTime = curtime
                    }
                    showNoResult(false)
                }

            }

        }
        // The final call always flushes what is left and, if the adapter is still empty, shows the
        // no-result toast.
        showNoResult(true)

    }
}
