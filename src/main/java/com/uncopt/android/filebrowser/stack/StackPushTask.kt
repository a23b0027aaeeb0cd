/*
 * Runs a push of a uri onto a stack as a task, making the stack active before the caller's pre
 * hook and saving the success value as its uri first.
 */
package com.uncopt.android.filebrowser.stack

import android.widget.ListAdapter
import com.uncopt.android.task.TaskSpec

/**
 * A null result from push throws at !!, and a non-String success value fails the cast.
 */
class StackPushTask(stack: Stack, uri: String, run: (v: String) -> ListAdapter, pre: () -> Unit = {}, post: (Runnable) -> Unit = {}, success: (v: String) -> Unit = {}, failure: (cancelled: Boolean) -> Unit = {}, abort: () -> Unit = {}) : TaskSpec(
    run = { stack.push(uri) { run(uri) }!! },
    pre = {
        StackManager.instance.setActiveStack(stack)
        pre()
    },
    post = post,
    success = {
        stack.uri = it as String
        success(it) },
    failure = { failure(it) },
    abort = { abort() }
    )
