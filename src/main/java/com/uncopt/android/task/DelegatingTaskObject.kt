/*
 * Adapts any object to TaskObject. Each override forwards straight to the delegate when it already
 * implements TaskObject. Otherwise run uses reflection inline, and the other five methods wrap
 * this object and their arguments in a call object that is handed to callSafely.
 */
package com.uncopt.android.task

/**
 * Wraps any object as a TaskObject: calls it directly when it implements TaskObject,
 * otherwise looks up the matching methods by reflection.
 */
class DelegatingTaskObject: TaskObject {

    /**
     * TaskObjectAbortCall reads this back through the wrapper it holds.
     */
    val delegate: Any

    constructor(delegate: Any) {
        this.delegate = delegate
    }

    override fun run()
            : String? {
        return if (delegate is TaskObject) delegate.run() else(
            try {
                // Matches only a public no-argument run. A missing method or any Exception gives
                // null, and so does a non-String result such as 5.
                delegate::class.java.getMethod("run").invoke(delegate) as? String
            } catch (e: Exception) {
                null
            }
        )
    }

    override fun pre() {
        if (delegate is TaskObject)
            delegate.pre()
        else
            com.uncopt.callSafely(PreCallback(this))!!
    }

    override fun post(abort: Runnable?) {
        if (delegate is TaskObject)
            delegate.post(abort)
        else
            com.uncopt.callSafely(PostCallback(this, abort))!!
    }

    override fun success(message: String) {
        if (delegate is TaskObject)
            delegate.success(message)
        else
            com.uncopt.callSafely(SuccessCallback(this, message))!!
    }

    override fun failure(canceled: Boolean) {
        if (delegate is TaskObject)
            delegate.failure(canceled)
        else
            com.uncopt.callSafely(FailureCallback(this, canceled))!!
    }

    override fun abort() {
        if (delegate is TaskObject)
            delegate.abort()
        else
            com.uncopt.callSafely(TaskObjectAbortCall(this))

    }
}
