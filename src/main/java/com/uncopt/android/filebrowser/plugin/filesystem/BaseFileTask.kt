package com.uncopt.android.filebrowser.plugin.filesystem

import com.uncopt.android.task.TaskObject

/**
 * Gives every TaskObject callback an empty body, so subclasses override only what they need.
 */
abstract class BaseFileTask : TaskObject {
    override fun post(abort: Runnable?) {
        // override by sub-class
    }

    override fun pre() {
        // override by sub-class
    }

    override fun success(s: String) {
        // override by sub-class
    }

    override fun failure(canceled: Boolean) {
        // override by sub-class
    }

    override fun abort() {
        // override by sub-class
    }
}
