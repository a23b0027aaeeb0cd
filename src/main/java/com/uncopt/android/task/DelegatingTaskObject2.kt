/*
 * Uses the same dispatch as DelegatingTaskObject, but for TaskObject2, whose run returns any value
 * and whose success takes that value. A delegate that implements TaskObject2 is called directly.
 * Otherwise run uses reflection inline, and the other methods pass a TaskObject2 call object to
 * callSafely. That call object holds this wrapper and any argument, and looks up the same-named
 * public method on delegate when invoked.
 */
package com.uncopt.android.task

/**
 * Wraps any object as a TaskObject2: calls it directly when it implements TaskObject2,
 * otherwise looks up the matching methods by reflection.
 */
class DelegatingTaskObject2: TaskObject2 {

    val delegate: Any

    constructor(delegate: Any) {
        this.delegate = delegate
    }

    override fun run(): Any? {
        return if (delegate is TaskObject2) delegate.run() else(
            try {
                // Unlike the TaskObject version, the result is returned without a cast. Null comes
                // from a missing method or from any Exception.
                delegate::class.java.getMethod("run").invoke(delegate)
            } catch (e: Exception) {
                null
            }
        )
    }

    override fun pre() {
        if (delegate is TaskObject2)
            delegate.pre()
        else
            com.uncopt.callSafely(TaskObject2PreCall(this))!!
    }

    override fun post(abort: Runnable?) {
        if (delegate is TaskObject2)
            delegate.post(abort)
        else
            com.uncopt.callSafely(TaskObject2PostCall(this, abort))!!
    }

    override fun success(result: Any) {
        if (delegate is TaskObject2)
            delegate.success(result)
        else
            com.uncopt.callSafely(TaskObject2SuccessCall(this, result))!!
    }

    override fun failure(canceled: Boolean) {
        if (delegate is TaskObject2)
            delegate.failure(canceled)
        else
            com.uncopt.callSafely(TaskObject2FailureCall(this, canceled))!!
    }

    override fun abort() {
        if (delegate is TaskObject2)
            delegate.abort()
        else
            com.uncopt.callSafely(TaskObject2AbortCall(this))
    }
}
