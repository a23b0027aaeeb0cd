/*
 * Calls the public method named update that takes a Map on target by reflection, passing values,
 * so any lookup or invocation failure propagates as a reflection exception.
 */
package com.uncopt.android.filebrowser.sdk

internal class MapUpdateInvoker(
    private val values: Map<*, *>,
    private val target: Any
) : () -> Unit {
    override fun invoke() {
        target.javaClass.getMethod("update", Map::class.java).invoke(target, values)
    }
}
