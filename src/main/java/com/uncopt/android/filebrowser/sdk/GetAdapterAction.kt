/*
 * Gets a ListAdapter by reflectively calling the public no-argument run method on the wrapper's
 * delegate and casting its result.
 */
package com.uncopt.android.filebrowser.sdk

import android.widget.ListAdapter

public class GetAdapterAction(private val wrapper : PushTaskObjectWrapper?) : Function0<ListAdapter> {
    public fun getAdapter(): ListAdapter {
        // The method is looked up on the delegate's runtime class on each call; a missing method
        // throws NoSuchMethodException.
        var run : java.lang.reflect.Method? = this@GetAdapterAction.wrapper!!.delegate.javaClass.getMethod("run")
        var result : Any? = run!!.invoke(this@GetAdapterAction.wrapper!!.delegate)
        return ((result) as ListAdapter)
    }
    public override fun invoke(): ListAdapter  = this@GetAdapterAction.getAdapter()
}
