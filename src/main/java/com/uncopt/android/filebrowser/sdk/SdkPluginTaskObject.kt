/*
 * Provides empty implementations of every lifecycle callback shown, so plugin tasks override only
 * run and whatever hooks they need.
 */
package com.uncopt.android.filebrowser.sdk

import com.uncopt.android.task.TaskObject

internal abstract class SdkPluginTaskObject : TaskObject {
    override fun failure(canceled: Boolean) {

    }

    override fun success(s: String) {

    }

    override fun abort() {

    }

    override fun pre() {

    }

    override fun post(abort: Runnable?) {

    }

}
