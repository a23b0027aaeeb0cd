/*
 * Returns the String produced by reflectively calling getUri on the wrapper's delegate.
 */
package com.uncopt.android.filebrowser.sdk

public class GetUriAction(private val wrapper : PushTaskObjectWrapper?) : Function0<String> {
    public fun getUri(): String {
        var getUri : java.lang.reflect.Method? = this@GetUriAction.wrapper!!.delegate.javaClass.getMethod("getUri")
        var result : Any? = getUri!!.invoke(this@GetUriAction.wrapper!!.delegate)
        // The cast is to a non-null String, so a null result throws instead of being passed on.
        return ((result) as String)
    }
    public override fun invoke(): String  = this@GetUriAction.getUri()
}
