/*
 * Adapts any object to PushTaskObject; every member repeats the type check on each access, so
 * results are never cached.
 */
package com.uncopt.android.filebrowser.sdk

import android.widget.ListAdapter
import com.uncopt.callSafely

/**
 * Forwards every call straight to [delegate] when it implements [PushTaskObject];
 * otherwise the call goes through [callSafely].
 */
class PushTaskObjectWrapper(val delegate: Any) : PushTaskObject {
    override val uri: String
        get() = if (delegate is PushTaskObject)
            delegate.uri
        else callSafely(GetUriAction(this)) as String

    override val stackId: Int
        get() = if (delegate is PushTaskObject)
            delegate.stackId
        else callSafely(GetStackIdAction(this)) as Int

    override fun run(): ListAdapter {
        return if (delegate is PushTaskObject)
            delegate.run()
        else callSafely(GetAdapterAction(this)) as ListAdapter
    }

    override fun success() = if (delegate is PushTaskObject)
        delegate.success()
    else callSafely (InvokeSuccessAction(this)) as Unit

}
