/*
 * Tracks running background tasks for a file browser, each with a map of string properties, and
 * keeps finished ones for a while as pending entries. startTask registers a task under an id,
 * tells the weakly held listeners and starts spinner animations in two image views. cancelTask and
 * completeTask both go through removeTask, which moves the task's properties into pendingTasks,
 * notifies listeners and posts a delayed expiry on the main looper. Once no running tasks remain,
 * the spinners are reset to a static image. The maps and listener list have no locking, so callers
 * share them with that main-thread expiry callback.
 */
package com.uncopt.android.filebrowser.stack

import android.app.Activity
import android.content.res.Resources
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.uncopt.android.filebrowser.Drawable2
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.findView
import com.uncopt.callSafely
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Date

class TaskStack(val stackId: Int,
                val stackTopId: Int,
                val stackBottomId: Int) {

    /**
     * A task counts as running exactly while it is a key here; hasTasks and the spinner logic
     * depend only on this map's size.
     */
    val taskProps = mutableMapOf<Runnable, MutableMap<String, String>>()

    /**
     * The reverse lookup for findTaskId is a linear scan over this map.
     */
    val tasksById = mutableMapOf<Long, Runnable>()

    /**
     * Holds tasks that have left taskProps until the timeout expires them or clearPending drops
     * them all.
     */
    val pendingTasks = mutableMapOf<Runnable, MutableMap<String, String>>()
    /**
     * Weak references let listeners be garbage collected; each notification loop removes entries
     * whose referent is gone.
     */
    private var listeners: MutableList<WeakReference<ProcessListener?>> = ArrayList<WeakReference<ProcessListener?>>(4)

    internal val listenerRefs get() = listeners
    fun getListeners() = listeners
    fun runningProcesses() = taskProps
    fun stoppedProcesses() = pendingTasks
    fun taskExtras() = taskProps
    fun taskIdOf(runnable: Runnable) = findTaskId(runnable)

    fun addListener(listener: ProcessListener?) {
        listeners.add(WeakReference(listener))
    }

    /**
     * Removes every entry equal to the listener, including duplicates, and prunes any collected
     * ones on the same pass.
     */
    fun removeListener(listener: ProcessListener?) {
        val it = listeners.listIterator()
        while(it.hasNext()) {
            val weakRef = it.next().get()

            if ((weakRef == null) || (weakRef == listener))
                it.remove()
        }
    }

    /**
     * Returns the first id mapped to this runnable, or null if none is.
     */
    fun findTaskId(runnable: Runnable): Long? {
        for ((key, value) in tasksById) {
            if (value == runnable) {
                return key
            }
        }

        return null
    }

    /**
     * Runs each running task's runnable, then clears both running maps without moving entries to
     * pendingTasks, so no pending or stopped notifications follow.
     */
    fun clearAll() {
        for (abort in taskProps.keys) {
            abort.run()
        }

        taskProps.clear()
        tasksById.clear()

        val it = listeners.listIterator()
        while(it.hasNext()) {
            val weakRef = it.next().get()

            if (weakRef == null)
                it.remove()
            else
                weakRef.cancel()
        }

        hideProgress(FileBrowserInstance.activity as Activity)
    }

    /**
     * The caller's props map is stored as is, so later updateTask and removeTask calls change that
     * same map.
     */
    fun startTask(task: Runnable, id: Long, props: HashMap<String, String>) {
        taskProps[task] = props
        tasksById[id] = task
        // The id doubles as the timestamp value recorded in the properties.
        props[StackKeys.timestampKey] = id.toString()

        val it = listeners.listIterator()
        while(it.hasNext()) {
            val weakRef = it.next().get()

            if (weakRef == null)
                it.remove()
            else
                weakRef.started(task)
        }

        if (taskProps.size != 0)
            FileBrowserInstance.withActivity({ activity -> showProgress(activity) }, stackId)
    }

    fun cancelTask(id: Long) {
        val task = tasksById[id]
        // Setting failedKey before removal means the flag travels into pendingTasks and reaches
        // FailedNotifier. An unknown id finds no task and no properties, so nothing is marked.
        taskProps[task]?.put(StackKeys.failedKey, "true")

        removeTask(id, FailedNotifier)
    }

    fun completeTask(id: Long) {
        removeTask(id, StoppedNotifier)
    }

    /**
     * Each pending task is reported to every live listener. Clearing the map means the later
     * delayed expiry finds nothing and does not report it twice.
     */
    fun clearPending() {
        for ((task, _) in pendingTasks) {
            val it = listeners.listIterator()
            while(it.hasNext()) {
                val weakRef = it.next().get()

                if (weakRef == null)
                    it.remove()
                else
                    weakRef.pendingStopped(task)
            }
        }

        pendingTasks.clear()
    }

    /**
     * Unknown ids are ignored. Listeners receive the live merged map, not a snapshot.
     */
    fun updateTask(id: Long, newProps: Map<String, String>) {
        val runnable = tasksById[id]
        if (runnable != null) {
            val props = taskProps[runnable]
            if (props != null) {
                props.putAll(newProps)

                val it = listeners.listIterator()
                while(it.hasNext()) {
                    val weakRef = it.next().get()

                    if (weakRef == null)
                        it.remove()
                    else
                        weakRef.update(runnable, props)
                }
            }
        }
    }

    fun hasTasks(): Boolean {
        return taskProps.size > 0
    }

    fun showProgress(activity: Activity) {
        if (hasTasks()) {
            val res = activity.resources!!

            // Spinners only start when the stack container is in the current layout.
            if (activity.findViewById<View?>(stackId) != null) {
                val progressTop = activity.findView<ImageView>(stackTopId)
                val progressBottom = activity.findView<ImageView>(stackBottomId)

                startSpinner(progressTop, res)
                startSpinner(progressBottom, res)
            }
        }
    }

    private fun hideProgress(activity: Activity) {
        if (activity.findViewById<View?>(stackId) != null) {
            val progressTop = activity.findView<ImageView>(stackTopId)
            val progressBottom = activity.findView<ImageView>(stackBottomId)

            stopSpinner(progressTop)
            stopSpinner(progressBottom)
        }
    }

    /**
     * Replaces the view's image with the animated progress drawable and starts it. Does nothing if the view
     * is already running an animation.
     */
    private fun startSpinner(view: ImageView, res: Resources) {
        val frameAnimation = view.drawable as? AnimationDrawable
        // A missing drawable or a non-animated one counts as not running, so it gets replaced.
        if (frameAnimation?.isRunning != true) {
            val animFrame =
                res.getDrawable(Drawable2.progress_indeterminate_horizontal) as? AnimationDrawable

            // If the resource is not an AnimationDrawable, the cast yields null and the view is
            // left with no image.
            view.setImageDrawable(animFrame)

            animFrame?.start()
        }
    }

    private fun stopSpinner(view: ImageView) {
        (view.drawable as? AnimationDrawable)?.stop()
        view.setImageResource(Drawable2.progress_fill)
    }

    /*
     * Moves the task with the given id into pendingTasks, marks it as pending with the stop time, passes it
     * to action for every live listener and schedules its removal from pendingTasks after the configured
     * timeout. Hides the progress once no tasks are left.
     */
    private fun removeTask(id: Long, action: (ProcessListener, Runnable, Int) -> Unit) {
        // An id that was already removed returns early, so completing or cancelling twice notifies
        // nobody.
        val trackedRunnable = tasksById.remove(id)
        if (trackedRunnable != null) {
            val props = taskProps.remove(trackedRunnable)
            if (props != null) {
                // The stop time is in epoch milliseconds.
                props[StackKeys.stopIdKey] = Date().time.toString()
                props[StackKeys.pendingKey] = "true"

                pendingTasks[trackedRunnable] = props

                val it = listeners.listIterator()
                while(it.hasNext()) {
                    val weakRef = it.next().get()

                    if (weakRef == null)
                        it.remove()
                    else
                        action.invoke(weakRef, trackedRunnable, taskProps.size)
                }

                val posted = Handler(Looper.getMainLooper())
                val timeout = PendingTimeSettings.timeout
                // A negative timeout turns off expiry, so the entry stays pending until
                // clearPending. For example, with 3000 it expires three seconds later.
                if (timeout >= 0) {
                    posted.postDelayed(Runnable {
                        // The removal result guards against clearPending having already dropped
                        // and reported this task.
                        if (pendingTasks.remove(trackedRunnable) != null) {
                            val pendingIt = listeners.listIterator()
                            while(pendingIt.hasNext()) {
                                val listener = pendingIt.next().get()

                                if (listener == null)
                                    pendingIt.remove()
                                else
                                    listener.pendingStopped(trackedRunnable)
                            }
                        }
                    }, timeout)
                }

                if (taskProps.size == 0) {
                    callSafely { hideProgress(FileBrowserInstance.activity as Activity) }
                }
            }
        }
    }
}
