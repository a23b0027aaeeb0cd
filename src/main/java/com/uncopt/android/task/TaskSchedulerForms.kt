/*
 * Kotlin forms over TaskScheduler.schedule and scheduleQueued that give the callback places their
 * own names and defaults; each one only moves its arguments into the positional call. JvmName is
 * needed because several forms erase to the same JVM signature, for example two that each take run
 * plus one one-argument function.
 */
package com.uncopt.android.task

// The named-callback forms of schedule, createTask and scheduleQueued that callers use. Each name
// stands for one slot of TaskScheduler.schedule: pre, post (gets the abort runnable), success (gets
// run's non-null result), failure (gets whether the task was aborted) or abort.

@JvmName("scheduleChained")
fun <T> TaskScheduler.schedule(run: () -> T?, task2: ((Runnable) -> Unit)? = null, task3: ((T) -> Unit)? = null,
                               task4: ((Boolean) -> Unit)? = null): Runnable =
  schedule(run, null, task2, task3, task4)

/**
 * progress lands in post and cancel in abort; pre stays null.
 */
@JvmName("scheduleWithProgress")
fun <T> TaskScheduler.schedule(run: () -> T?, progress: ((Runnable) -> Unit)?, success: ((T) -> Unit)? = null,
                               failure: ((Boolean) -> Unit)? = null, cancel: (() -> Unit)? = null): Runnable =
  schedule(run, null, progress, success, failure, cancel)

/**
 * pre and post are null; onSuccess, onError and onCancel fill success, failure and abort.
 */
@JvmName("scheduleWithCallbacks")
fun <T> TaskScheduler.schedule(run: () -> T?, onSuccess: ((T) -> Unit)? = null, onError: ((Boolean) -> Unit)? = null,
                               onCancel: (() -> Unit)? = null): Runnable =
  schedule(run, null, null, onSuccess, onError, onCancel)

/**
 * onComplete is the third positional argument, so it fills post and receives the abort runnable,
 * not a result.
 */
@JvmName("scheduleWithCompletion")
fun TaskScheduler.schedule(run: () -> Any?, onComplete: (Runnable) -> Unit): Runnable =
  schedule(run, null, onComplete)

/**
 * resultsWith fills success, so it runs only with a non-null result.
 */
@JvmName("scheduleWithResults")
fun <T> TaskScheduler.schedule(run: () -> T?, resultsWith: (T) -> Unit): Runnable =
  schedule(run, null, null, resultsWith)

@JvmName("createTaskWithRunner")
fun <T> TaskScheduler.createTask(run: () -> T?, runner: ((Runnable) -> Unit)? = null,
                                 resultCallback: ((T) -> Unit)? = null,
                                 errorCallback: ((Boolean) -> Unit)? = null): Runnable =
  schedule(run, null, runner, resultCallback, errorCallback)

@JvmName("createTaskWithCallbacks")
fun <T> TaskScheduler.createTask(run: () -> T?, onSuccess: ((T) -> Unit)? = null,
                                 onError: ((Boolean) -> Unit)? = null): Runnable =
  schedule(run, null, null, onSuccess, onError)

@JvmName("createTaskWithResult")
fun <T> TaskScheduler.createTask(run: () -> T?, onResult: (T) -> Unit): Runnable =
  schedule(run, null, null, onResult)

/**
 * Same slot as scheduleWithCompletion: onResult here gets the abort runnable, not a value from
 * run.
 */
@JvmName("createTaskWithPost")
fun TaskScheduler.createTask(run: () -> Any?, onResult: (Runnable) -> Unit): Runnable =
  schedule(run, null, onResult)

/**
 * Arguments go out of declared order: completed goes to post, starter to success, stopAction to
 * failure.
 */
@JvmName("createTaskWithStarter")
fun <T> TaskScheduler.createTask(run: () -> T?, starter: ((T) -> Unit)? = null,
                                 stopAction: ((Boolean) -> Unit)? = null,
                                 completed: ((Runnable) -> Unit)? = null): Runnable =
  schedule(run, null, completed, starter, stopAction)

/**
 * The three callbacks take the places after two nulls, the same places that success, failure and
 * abort have in schedule.
 */
@JvmName("scheduleQueuedWithCallbacks")
fun <T> TaskScheduler.scheduleQueued(run: () -> T?, nameCallback: ((T) -> Unit)? = null,
                                     confirmCallback: ((Boolean) -> Unit)? = null,
                                     cancelCallback: (() -> Unit)? = null): Runnable =
  scheduleQueued(run, null, null, nameCallback, confirmCallback, cancelCallback)

fun TaskScheduler.createRunnable(task: TaskSpec, priority: Priority): Runnable = scheduleTask(task, priority)

fun <T> scheduleTask(executor: TaskScheduler, run: () -> T?, pre: (() -> Unit)? = null,
                     post: ((Runnable) -> Unit)? = null, success: ((T) -> Unit)? = null,
                     failure: ((Boolean) -> Unit)? = null, abort: (() -> Unit)? = null): Runnable =
  executor.schedule(run, pre, post, success, failure, abort)

/**
 * Only run and priority are named; every callback of TaskExecutors.schedule keeps its default.
 */
fun runTask(priority: Priority, run: () -> Any?): Runnable = TaskExecutors.schedule(run, priority = priority)
