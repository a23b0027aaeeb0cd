/*
 * Context extensions that route task lifecycle calls to the process of the stack looked up by id,
 * plus helpers that start or cancel a visible cancelable view; most have a plain function under a
 * JvmName for Java callers.
 */
package com.uncopt.android.filebrowser

import android.content.Context
import android.view.View

import com.uncopt.android.filebrowser.cancelable.Cancelable
import com.uncopt.android.filebrowser.stack.StackManager

fun Context.runTask(abort: Runnable, props: HashMap<*, *>, stackId: Int, id: Long) {
    // The generic casts are unchecked, so entries that are not Strings only fail when they are
    // read.
    StackManager.stackById(stackId).process.startTask(abort, id, props as HashMap<String, String>)
}

@JvmName("runTaskOf") fun runTask(context: Context, abort: Runnable, props: HashMap<*, *>, stackId: Int, id: Long) = context.runTask(abort, props, stackId, id)

fun Context.failTask(time: Long, stackId: Int) {
    StackManager.stackById(stackId).process.cancelTask(time)
}

/**
 * The id argument goes in as time, so cancelTask receives the task id.
 */
@JvmName("failTaskOf") fun failTask(context: Context, id: Long, stackId: Int) = context.failTask(id, stackId)

fun Context.updateTask(id: Long, props: Map<*, *>, stackId: Int) {
    StackManager.stackById(stackId).process.updateTask(id, props as Map<String, String>)
}

@JvmName("updateTaskOf") fun updateTask(context: Context, id: Long, props: Map<*, *>, stackId: Int) = context.updateTask(id, props, stackId)

fun Context.removeTask(id: Long, stackId: Int) {
    // Removing a task marks it complete on the stack's process.
    StackManager.stackById(stackId).process.completeTask(id)
}

@JvmName("removeTaskOf") fun removeTask(context: Context, id: Long, stackId: Int) = context.removeTask(id, stackId)

fun Context.clearStackProcess(stackId: Int) {
    StackManager.stackById(stackId).process.clearAll()
}

fun Context.startCancelable(abort: Runnable, cancelable: Cancelable?) {
    // Acts only on a visible view; the cast requires each Cancelable passed here to be a View, or
    // it throws ClassCastException.
    if (cancelable != null && (cancelable as View).visibility == View.VISIBLE) {
        cancelable.started(abort)
    }
}

@JvmName("startCancelableOf") fun startCancelable(context: Context, abort: Runnable, cancelable: Cancelable?) = context.startCancelable(abort, cancelable)

fun Context.cancelCancelable(cancelable: Cancelable?) {
    // The click listener is cleared before cancel, so the view no longer handles clicks.
    if (cancelable != null && (cancelable as View).visibility == View.VISIBLE) {
        (cancelable as View).setOnClickListener(null)
        cancelable.cancel()
    }
}
