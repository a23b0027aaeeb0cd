/*
 * Runs task callbacks on one of four thread pools chosen by priority, and posts each task's pre
 * callback to a handler before the work is handed to a pool. The lambda, TaskSpec and task-object
 * forms all end in schedule or scheduleQueued, which wrap the callbacks in a runner and pass it to
 * selectExecutorAndRun, while createTask starts a TaskChain instead. selectExecutorAndRun picks
 * the pool, and runOnExecutor wraps the runner with its abort action, executes it and returns the
 * runnable the wrapper provides. The companion repeats these forms with the scheduler as first
 * argument, and some of its forms go to TaskExecutors instead.
 */
package com.uncopt.android.task

import android.os.Handler
import java.util.concurrent.ThreadPoolExecutor

abstract class TaskScheduler
{
    /**
     *  These executors dictate resources for each priority. You can
     *  modify size, shutdown, etc.
     */
    abstract fun getHighExecutor() : ThreadPoolExecutor

    abstract fun getNormalExecutor() : ThreadPoolExecutor

    abstract fun getBackgroundExecutor() : ThreadPoolExecutor

    // Only Priority.QUEUE reaches this executor, and scheduleQueued always uses that priority.
    abstract fun getQueueExecutor() : ThreadPoolExecutor

    /**
     *  This handler is used to post the task callbacks, such as the pre call.
     */
    abstract fun getHandler(): Handler


    /**
     *  If true this is a task thread.
     */
    fun isTaskThread(thread: Thread? = Thread.currentThread()) : Boolean
    {
        // Only the name prefix marks a task thread, and a null thread gives false.
        return thread?.getName()?.startsWith("UNCOPT_TASK_") ?: false
    }


    fun <T> schedule(
                  run : () -> T?,
                  pre : (() -> Unit)? = {},
                  post : ((Runnable) -> Unit)? = {},
                  success: ((T) -> Unit)? = {},
                  failure: ((Boolean) -> Unit)? = {},
                  abort: (() -> Unit)? = {},
                  priority: Priority? = Priority.BACKGROUND): Runnable
    {
        // Pre is posted, not run inline, so it runs on the handler's thread. It is posted before
        // the runner is submitted, but nothing here waits for it to finish, and it stays posted
        // even if submitting then throws.
        getHandler().post(Runnable{ pre?.invoke() })
        // Null callbacks become no-op lambdas so the runner never holds a null, and success is
        // adapted by successOf to take the untyped result.
        val taskm = PostingTaskRunner(this, failure ?: {}, run, post ?: {}, successOf(success))
        // A null priority falls back to BACKGROUND, the same as the default.
        return selectExecutorAndRun(priority ?: Priority.BACKGROUND, taskm, abort ?: {})
    }

    fun <T> scheduleQueued(
                 run : () -> T?,
                 pre : (() -> Unit)? = {},
                 post : ((Runnable) -> Unit)? = {},
                 success: ((T) -> Unit)? = {},
                 failure: ((Boolean) -> Unit)? = {},
                 abort: (() -> Unit)? = {}): Runnable
    {
        getHandler().post(Runnable{ pre?.invoke() })
        // QueuedTaskRunner takes its callbacks in a different order from PostingTaskRunner: run,
        // success, post, failure.
        val taskm = QueuedTaskRunner(this, run, successOf(success), post ?: {}, failure ?: {})
        return selectExecutorAndRun(Priority.QUEUE, taskm, abort ?: {})
    }

    // The runners hand over run's non-null result untyped; success takes it as run's type.
    @Suppress("UNCHECKED_CAST")
    private fun <T> successOf(success: ((T) -> Unit)?): (Any?) -> Unit = { success?.invoke(it as T) }

    fun scheduleTask(task: TaskSpec, priority: Priority = Priority.BACKGROUND): Runnable
    {
        return schedule(task.run, task.pre, task.post, task.success, task.failure, task.abort, priority)
    }

    fun scheduleTaskByDefault(task: TaskSpec): Runnable
    {
        // This form has no priority, so the TaskSpec always goes to the queue executor.
        return scheduleQueued(task.run, task.pre, task.post, task.success, task.failure, task.abort)
    }


    fun schedule(taskObject: TaskObject, priority: Priority = Priority.BACKGROUND): Runnable
    {
        return schedule({ taskObject.run() }, { taskObject.pre() }, { taskObject.post(it) },
                        { taskObject.success(it) }, { taskObject.failure( it ) }, { taskObject.abort() }, priority)
    }

    fun schedule(taskObject: TaskObject2, priority: Priority = Priority.BACKGROUND): Runnable
    {
        // The !! throws if a null result ever reaches success for a TaskObject2.
        return schedule({ taskObject.run() }, { taskObject.pre() }, { taskObject.post(it) },
                        { taskObject.success(it!!) }, { taskObject.failure( it ) }, { taskObject.abort() }, priority);
    }

    // Same as passing Priority.BACKGROUND explicitly; the TaskObject2 form below works the same
    // way.
    fun schedule(taskObject: TaskObject): Runnable
    {
        return schedule(taskObject, Priority.BACKGROUND)
    }

    fun schedule(taskObject: TaskObject2): Runnable
    {
        return schedule(taskObject, Priority.BACKGROUND)
    }

    // Starts the task at once and returns the runnable that aborts it.
    fun createTask(run: () -> Any?,
                   pre: (() -> Unit)? = {},
                   post: ((Runnable) -> Unit)? = {},
                   success: ((Any?) -> Unit)? = {},
                   failure: ((Boolean) -> Unit)? = {}) : Runnable
    {
        // No abort is passed here, so start uses its own default, while the TaskSpec form below
        // passes the spec's abort.
        return TaskChain(this, null, TaskSpec(run, pre ?: {}, post ?: {}, success ?: {}, failure ?: {})).start()
    }

    fun createTask(task: TaskSpec) : Runnable
    {
        return TaskChain(this, null, task).start(abort = task.abort)
    }

    /**
     * @param priority dictates the thread pool to use to run the task on.
     */
    internal fun selectExecutorAndRun(priority: Priority,
                                     f:(Runnable) -> Unit,
                                     abort: () -> Unit
                                     ) : Runnable
    {
        var result : Runnable
        // Any priority other than HIGH, NORMAL or QUEUE takes the last branch, so
        // Priority.BACKGROUND goes to getBackgroundExecutor.
        if(priority == Priority.HIGH)
        {
            result = getHighExecutor().runOnExecutor(f, abort);
        }
        else if(priority == Priority.NORMAL)
        {
            result = getNormalExecutor().runOnExecutor(f, abort);
        }
        else if(priority == Priority.QUEUE)
        {
            result = getQueueExecutor().runOnExecutor(f, abort);
        }
        else
        {
            result = getBackgroundExecutor().runOnExecutor(f, abort);
        }
        return result;
    }


    /**
     *  Wraps the task step and its abort action in a TaskRunnable, runs it on this executor
     *  and returns the runnable it provides.
     */
    fun ThreadPoolExecutor.runOnExecutor(f:(Runnable) -> Unit,
                              abort: () -> Unit): Runnable
    {
        var r = TaskRunnable(f, abort)
        // With the default AbortPolicy, a shut-down or saturated pool makes execute throw, and
        // then no runnable is returned.
        execute(r)
        // The caller gets the runnable that asRunnable provides, not the TaskRunnable that was
        // executed.
        return r.asRunnable();
    }



    // The scheduling forms that take the scheduler as their first argument.
    companion object {
        /**
         * Nulls are passed on as given: a null pre runs nothing, and a null priority becomes
         * BACKGROUND in schedule.
         */
        fun <T> schedule(executor: TaskScheduler, run: () -> T?, pre: (() -> Unit)? = null,
                         post: ((Runnable) -> Unit)? = null, success: ((T) -> Unit)? = null,
                         failure: ((Boolean) -> Unit)? = null, abort: (() -> Unit)? = null,
                         priority: Priority? = null): Runnable =
            executor.schedule(run, pre, post, success, failure, abort, priority)

        /**
         * This form takes no scheduler and goes to TaskExecutors, and pre has no default value.
         */
        fun <T> schedule(run: () -> T?, pre: (() -> Unit)?, post: ((Runnable) -> Unit)? = null,
                         success: ((T) -> Unit)? = null, failure: ((Boolean) -> Unit)? = null,
                         abort: (() -> Unit)? = null): Runnable =
            TaskExecutors.schedule(run, pre, post, success, failure, abort)

        fun <T> schedule(executor: TaskScheduler, run: () -> T?, onResult: (T) -> Unit): Runnable =
            executor.schedule(run, success = onResult)

        fun <T> schedule(executor: TaskScheduler, run: () -> T?, resultHandler: (T) -> Unit,
                         clearHandler: (Boolean) -> Unit): Runnable =
            executor.schedule(run, success = resultHandler, failure = clearHandler)

        /**
         * Arguments map to schedule as follows: doEffect to post, postTask to failure and preTask
         * to success.
         */
        fun <T> schedule(executor: TaskScheduler, doTask: () -> T?, doEffect: (Runnable) -> Unit,
                         postTask: (Boolean) -> Unit, preTask: (T) -> Unit): Runnable =
            executor.schedule(doTask, post = doEffect, success = preTask, failure = postTask)

        fun <T> scheduleQueued(executor: TaskScheduler, run: () -> T?, pre: (() -> Unit)? = null,
                               post: ((Runnable) -> Unit)? = null, success: ((T) -> Unit)? = null,
                               failure: ((Boolean) -> Unit)? = null, abort: (() -> Unit)? = null): Runnable =
            executor.scheduleQueued(run, pre, post, success, failure, abort)

        /**
         * This form ignores any scheduler instance and goes to TaskExecutors.
         */
        fun scheduleTask(task: TaskSpec): Runnable = TaskExecutors.scheduleTask(task)

        fun scheduleTask(executor: TaskScheduler, task: TaskSpec): Runnable = executor.scheduleTask(task)

        fun createTask(executor: TaskScheduler, run: () -> Any?, pre: (() -> Unit)? = null,
                       post: ((Runnable) -> Unit)? = null, success: ((Any?) -> Unit)? = null,
                       failure: ((Boolean) -> Unit)? = null): Runnable =
            executor.createTask(run, pre, post, success, failure)

        /**
         * The result depends only on the current thread's name, so it is the same whichever
         * scheduler is passed.
         */
        fun isRunningOn(executor: TaskScheduler): Boolean = executor.isTaskThread()
    }
}
