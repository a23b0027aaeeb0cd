package com.uncopt.android.filebrowser.sdk

/**
 * Calls the target's `getItem(String, Integer, Boolean)` method by reflection.
 */
internal class GetItemCall(private val index: Int?, private val key: String, private val flag: Boolean,
                           private val target: Any): () -> Any {
    /**
     * A null index passes through because the parameter is boxed; a null result throws through !!.
     */
    override fun invoke(): Any {
        // The index parameter is the boxed Integer type, not the primitive int.
        return target::class.java.getMethod("getItem", String::class.java, Int::class.javaObjectType, Boolean::class.java).invoke( target, key, index, flag )!!
    }
}
