package com.uncopt.android.filebrowser

import android.content.Context
import android.view.View

import com.uncopt.android.filebrowser.cancelable.Cancelable
import com.uncopt.android.filebrowser.stack.StackManager

/**
 * Each helper looks the stack up by id on every call and forwards to its process. The receiver
 * Context is not used.
 */
fun Context.runTask(abort: Runnable, props: HashMap<*, *>, stackId: Int, id: Long) {
    StackManager.stackById(stackId).process.runTask(abort, id, props)
}

fun Context.startTask(id: Long, stackId: Int) {
    StackManager.stackById(stackId).process.startTask(id)
}

fun Context.updateTask(id: Long, props: Map<*, *>, stackId: Int) {
    StackManager.stackById(stackId).process.updateTask(id, props)
}

fun Context.removeTask(id: Long, stackId: Int) {
    StackManager.stackById(stackId).process.removeTask(id)
}

fun Context.clearStackProcess(stackId: Int) {
    StackManager.stackById(stackId).process.clear()
}

fun Context.startCancelable(abort: Runnable, cancelable: Cancelable?) {
    // Every Cancelable passed here must be a View, or the cast throws. Null or non-visible
    // cancelables are skipped.
    if (cancelable != null && (cancelable as View).visibility == View.VISIBLE) {
        cancelable.started(abort)
    }
}

fun Context.cancelCancelable(cancelable: Cancelable?) {
    // For a visible cancelable, the click listener is removed before cancel() is called.
    if (cancelable != null && (cancelable as View).visibility == View.VISIBLE) {
        (cancelable as View).setOnClickListener(null)
        cancelable.cancel()
    }
}
