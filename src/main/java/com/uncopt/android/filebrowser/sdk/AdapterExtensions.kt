/*
 * Gives each file-browser operation on a ListAdapter a single entry point. An ItemAdapter is
 * served through its own members and properties. Any other adapter is reached through the reflect
 * helpers, which get either a method name or the value to forward. Each extension has a matching
 * plain function that takes the adapter as its first parameter, so Java callers can call it as a
 * static method. No state is kept here: display mode, sort order, the pause flag and the
 * hidden-file setting all live on the adapter.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ListAdapter

// Adapters that are not ItemAdapter instances are accessed through reflection.

fun ListAdapter.displayAsByte(): Byte {
    // The smart cast to ItemAdapter lets the value come straight from the property. On the other
    // path the result of reflect is cast to Byte, so a null or non-Byte result throws
    // ClassCastException or NullPointerException.
    return if (this is ItemAdapter) {
        displayAs
    } else {
        reflect("getDisplayAs", this, Plugin.DISPLAY_AS_LIST) as Byte
    }
}

/**
 * An extension compiles to a static method whose first parameter is the receiver, so this function
 * of the same shape needs its own JVM name to avoid a signature clash.
 */
@JvmName("displayAsByteOf")
fun displayAsByte(adapter: ListAdapter): Byte = adapter.displayAsByte()

fun ListAdapter.setDisplayAsByte(displayAsByte: Byte) {
    if (this is ItemAdapter) {
        // Setters mirror the getters: ItemAdapter's property is written directly, while other
        // adapters get the byte through reflectDisplayList.
        displayAs = displayAsByte
    } else {
        reflectDisplayList(this, displayAsByte)
    }
}

@JvmName("setDisplayAsByteOf")
fun setDisplayAsByte(adapter: ListAdapter, displayAsByte: Byte): Unit = adapter.setDisplayAsByte(displayAsByte)

fun ListAdapter.plug(): Plugin {
    return if (this is ItemAdapter) {
        plugin
    } else {
        val p = reflect("getPlugin", this, null)
        // A reflected object that already implements Plugin is returned as it is, and anything
        // else is wrapped in PluginWrapper. A null result fails at p!! with NullPointerException.
        if (p is Plugin) { p } else { PluginWrapper(p!!) }
    }
}

@JvmName("plugOf")
fun plug(adapter: ListAdapter): Plugin = adapter.plug()

fun ListAdapter.sortByByte(): Byte {
    return if (this is ItemAdapter) {
        sortBy
    } else {
        reflect("getSortBy", this, Plugin.SORT_ALPHA) as Byte
    }
}

@JvmName("sortByByteOf")
fun sortByByte(adapter: ListAdapter): Byte = adapter.sortByByte()

fun ListAdapter.setSortByByte(sortByte: Byte) {
    if (this is ItemAdapter) {
        sortBy = sortByte
    } else {
        reflectSortList(this, sortByte)
    }
}

@JvmName("setSortByByteOf")
fun setSortByByte(adapter: ListAdapter, sortByte: Byte): Unit = adapter.setSortByByte(sortByte)

fun ListAdapter.link() {
    if (this is ItemAdapter) {
        connect()
    } else {
        reflectConnect(this)
    }
}

@JvmName("linkOf")
fun link(adapter: ListAdapter): Unit = adapter.link()

fun ListAdapter.unlink() {
    if (this is ItemAdapter) {
        disconnect()
    } else {
        reflectDisconnect(this)
    }
}

@JvmName("unlinkOf")
fun unlink(adapter: ListAdapter): Unit = adapter.unlink()

fun ListAdapter.getThumbnailDrawable(context: Context?, key: String, pos: Int): Drawable? {
    return if (this is ItemAdapter) {
        // Because of the smart cast, Kotlin resolves this call to a matching getThumbnailDrawable
        // member of ItemAdapter ahead of this extension of the same name.
        getThumbnailDrawable(context, key, pos)
    } else {
        reflectGetThumbnailDrawable(this, context, key, pos)
    }
}

@JvmName("getThumbnailDrawableOf")
fun getThumbnailDrawable(adapter: ListAdapter, context: Context?, key: String, pos: Int): Drawable? = adapter.getThumbnailDrawable(context, key, pos)

fun ListAdapter.updt(map: Map<*, *>?) {
    if (this is ItemAdapter) {
        update(map)
    } else {
        reflectUpdate(this, map)
    }
}

@JvmName("updtOf")
fun updt(adapter: ListAdapter, map: Map<*, *>?): Unit = adapter.updt(map)
fun ListAdapter.pauseUpdt(doPause: Boolean) {
    if (this is ItemAdapter) {
        // Only the flag is written here; the adapter decides what pausing means for later updt
        // calls.
        pauseUpdate = doPause
    } else {
        reflectPauseUpdate(this, doPause)
    }
}

@JvmName("pauseUpdtOf")
fun pauseUpdt(adapter: ListAdapter, doPause: Boolean): Unit = adapter.pauseUpdt(doPause)

fun ListAdapter.isUpdtPaused(): Boolean {
    return if (this is ItemAdapter) {
        pauseUpdate
    } else {
        // The cast is to non-null Boolean, so a null or non-Boolean reflected result throws
        // instead of falling back.
        reflect("getPauseUpdate", this, false) as Boolean
    }
}

@JvmName("isUpdtPausedOf")
fun isUpdtPaused(adapter: ListAdapter): Boolean = adapter.isUpdtPaused()

fun ListAdapter.getStack(): Int {
    return if (this is ItemAdapter) {
        stackId
    } else {
        reflect("getStackId", this, 0) as Int
    }
}

@JvmName("getStackOf")
fun getStack(adapter: ListAdapter): Int = adapter.getStack()

val ListAdapter.stack: Int
    /**
     * A plain getter would compile to getStack(ListAdapter), the same JVM signature as the
     * getStack wrapper, hence the explicit stackOf name.
     */
    @JvmName("stackOf") get() = getStack()

fun ListAdapter.isSelectable(): Boolean {
    return if (this is ItemAdapter) {
        isSelectable()
    } else {
        reflect("isSelectable", this, false) as Boolean
    }
}

@JvmName("isSelectableOf")
fun isSelectable(adapter: ListAdapter): Boolean = adapter.isSelectable()

fun ListAdapter.canSearch(): Boolean {
    return if (this is ItemAdapter) {
        canSearch()
    } else {
        reflect("canSearch", this, true) as Boolean
    }
}

@JvmName("canSearchOf")
fun canSearch(adapter: ListAdapter): Boolean = adapter.canSearch()

fun ListAdapter.notifyChange() {
    if (this is ItemAdapter) {
        changed()
    } else {
        reflectChanged(this)
    }
}

@JvmName("notifyChangeOf")
fun notifyChange(adapter: ListAdapter): Unit = adapter.notifyChange()

fun ListAdapter.showHiddenFiles(show: Boolean) {
    if (this is ItemAdapter) {
        showHiddenFiles(show)
    } else {
        reflectShowHiddenFiles(this, show)
    }
}

@JvmName("showHiddenFilesOf")
fun showHiddenFiles(adapter: ListAdapter, show: Boolean): Unit = adapter.showHiddenFiles(show)

fun ListAdapter.mustShowHiddenFile(): Boolean {
    return if (this is ItemAdapter) {
        // Reads back the hidden-file setting, from ItemAdapter's show property or, on other
        // adapters, through getShow.
        show
    } else {
        reflect("getShow", this, false) as Boolean
    }
}

@JvmName("mustShowHiddenFileOf")
fun mustShowHiddenFile(adapter: ListAdapter): Boolean = adapter.mustShowHiddenFile()

fun ListAdapter.getFullWidthCellPositions(): List<*> {
    return if (this is ItemAdapter) {
        labelIndices
    } else {
        // The result is a star-projected List, so callers must check element types themselves. The
        // fallback path casts to List and throws if reflect yields anything else.
        reflect("getLabelIndices", this, ArrayList<Int?>(0)) as List<*>
    }
}

@JvmName("getFullWidthCellPositionsOf")
fun getFullWidthCellPositions(adapter: ListAdapter): List<*> = adapter.getFullWidthCellPositions()
