/*
 * Reads an Int by reflectively calling the public getStackId method on the wrapper's delegate and
 * unboxing the result.
 */
package com.uncopt.android.filebrowser.sdk

public class GetStackIdAction(private val wrapper : PushTaskObjectWrapper?) : Function0<Int> {
    public fun getStackId(): Int {
        var getStackId : java.lang.reflect.Method? = this@GetStackIdAction.wrapper!!.delegate.javaClass.getMethod("getStackId")
        var result : Any? = getStackId!!.invoke(this@GetStackIdAction.wrapper!!.delegate)
        // A null or non-Integer result throws on this cast.
        return ((result) as Int)
    }
    public override fun invoke(): Int  = this@GetStackIdAction.getStackId()
}
