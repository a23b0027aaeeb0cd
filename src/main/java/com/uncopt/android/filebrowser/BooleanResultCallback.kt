package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.stack.StackManager

class BooleanResultCallback(val fragment: FileListFragment, val flags: Int, val id: Long) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) = onResult(result)


    /**
     * The result is ignored. Stacks are marked idle, then the task is marked failed.
     */
    fun onResult(result: Boolean) {
        StackManager.markAllIdle();
        fragment.activity?.let { failTask(it, id, flags) }
    }
}
