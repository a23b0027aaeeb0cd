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

    abstract fun getQueueExecutor() : ThreadPoolExecutor

    /**
     *  This handler is used to post the task callbacks, such as the pre call.
     */
    protected abstract val handler: Handler


    /**
     *  If true this is a task thread.
     */
    fun isTaskThread(thread: Thread? = Thread.currentThread()) : Boolean
    {
        // A null thread, or one whose name lacks this prefix, counts as not a task thread.
        return thread?.getName()?.startsWith("UNCOPT_TASK_") ?: false
    }


    fun schedule(
                  run : () -> Any?,
                  pre : () -> Unit = {},
                  post : TaskRunner.() -> Unit = {},
                  success: (Any?) -> Unit = {},
                  failure: (Boolean) -> Unit = {},
                  abort: () -> Unit = {},
                  priority: Priority = Priority.BACKGROUND): Runnable
    {
        // pre is only posted to the handler here. The executor may start run before the handler
        // gets to it, so run must not depend on pre having finished.
        handler.post(Runnable{ pre.invoke() })
        val taskm = PostingTaskRunner(this, failure, run, post, success)
        return selectExecutorAndRun(priority, taskm, abort)
    }

    fun scheduleQueued(
                 run : () -> Any?,
                 pre : () -> Unit = {},
                 post : TaskRunner.() -> Unit = {},
                 success: (Any?) -> Unit = {},
                 failure: (Boolean) -> Unit = {},
                 abort: () -> Unit = {}): Runnable
    {
        handler.post(Runnable{ pre.invoke() })
        // The argument order differs from PostingTaskRunner above, so keep each constructor's own
        // order when editing either call.
        val taskm = QueuedTaskRunner(this, run, success, post, failure)
        return selectExecutorAndRun(Priority.QUEUE, taskm, abort)
    }

    fun scheduleTask(task: TaskSpec, priority: Priority = Priority.BACKGROUND): Runnable
    {
        return schedule(task.run, task.pre, task.post, task.success, task.failure, task.abort, priority)
    }

    // Unlike scheduleTask, this always runs on the queue executor and takes no priority.
    fun scheduleTaskByDefault(task: TaskSpec): Runnable
    {
        return scheduleQueued(task.run, task.pre, task.post, task.success, task.failure, task.abort)
    }


    fun schedule(taskObject: TaskObject, priority: Priority = Priority.BACKGROUND): Runnable
    {
        // The success lambda ignores the value passed to it and hands taskObject.data to onSuccess
        // instead.
        return schedule({ taskObject.onRun() }, {taskObject.onPre() }, { taskObject.onPost(this) },
                        { taskObject.onSuccess(taskObject.data) }, { taskObject.onFailure( it ) }, { taskObject.onAbort() }, priority)
    }

    fun schedule(taskObject: TaskObject2, priority: Priority = Priority.BACKGROUND): Runnable
    {
        return schedule(taskObject::onRun, taskObject::onPre, taskObject::onPost,
                        taskObject::onSuccess, taskObject::onFailure, taskObject::onAbort, priority);
    }

    fun schedule(taskObject: TaskObject): Runnable
    {
        // With no priority given, this uses schedule's default, BACKGROUND.
        return schedule(taskObject::onRun, taskObject::onPre, taskObject::onPost,
                        taskObject::onSuccess, taskObject::onFailure, taskObject::onAbort );
    }

    fun schedule(taskObject: TaskObject2): Runnable
    {
        return schedule({ taskObject.onRun() }, { taskObject.onPre() }, { taskObject.onPost() },
                        { taskObject.onSuccess(taskObject::data) }, { taskObject.onFailure( it ) }, { taskObject.onAbort() });
    }

    fun createTask(run: () -> Any?,
                   pre: () -> Unit = {},
                   post: TaskRunner.() -> Unit = {},
                   success: (Any?) -> Unit = {},
                   failure: (Boolean) -> Unit = {}) : TaskChain
    {
        return TaskChain(this, null, TaskSpec(run, pre, post, success, failure))
    }

    fun createTask(task: TaskSpec) : TaskChain
    {
        return TaskChain(this, null, task)
    }

    /**
     * @param priority dictates the thread pool to use to run the task on.
     */
    private fun selectExecutorAndRun(priority: Priority,
                                     f:(TaskRunner) -> Unit,
                                     abort: () -> Unit
                                     ) : Runnable
    {
        var result : Runnable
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
            // Any priority other than HIGH, NORMAL or QUEUE, including BACKGROUND, lands on the
            // background executor.
            result = getBackgroundExecutor().runOnExecutor(f, abort);
        }
        return result;
    }


    /**
     *  Wraps the task step and its abort action in a TaskRunnable, runs it on this executor
     *  and returns the runnable it provides.
     */
    fun ThreadPoolExecutor.runOnExecutor(f:(TaskRunner) -> Unit,
                              abort: () -> Unit): Runnable
    {
        var r = TaskRunnable(f, abort)
        // Under ThreadPoolExecutor's default rejection policy, a shut-down or saturated pool
        // throws here, after pre has already been posted.
        execute(r)
        return r.asRunnable();
    }


}
