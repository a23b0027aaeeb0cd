/*
 * Holds one shared, mutable nullable Int, null until set; instance returns the object itself.
 */
package com.uncopt.android.filebrowser.settings

object NullableIntHolder {
        val instance get() = this
        var value:Int? = null
}
