/*
 * Callback that receives an optional map with untyped keys and values.
 */
package com.uncopt.android.filebrowser.sdk

interface ItemListener {

    fun update(map: Map<*, *>?)
}
