/*
 * When invoked, calls the public no-argument success method on the wrapper's delegate through
 * reflection and ignores any return value.
 */
package com.uncopt.android.filebrowser.sdk

public class InvokeSuccessAction(private val wrapper : PushTaskObjectWrapper?) : Function0<Unit> {
    public fun notifySuccess() {
        var success : java.lang.reflect.Method? = this@InvokeSuccessAction.wrapper!!.delegate.javaClass.getMethod("success")
        // Any exception thrown by success arrives wrapped in InvocationTargetException.
        success!!.invoke(this@InvokeSuccessAction.wrapper!!.delegate)
    }
    public override fun invoke(): Unit  = this@InvokeSuccessAction.notifySuccess()
}
