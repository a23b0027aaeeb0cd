package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ListAdapter

// Adapters that are not ItemAdapter instances are accessed through reflection.

fun ListAdapter.displayAsByte(): Byte {
    // On the ItemAdapter branch the smart cast makes these calls go to the members: a member wins
    // over an extension of the same name, so the call does not recurse.
    return if (this is ItemAdapter) {
        displayAs
    } else {
        // The result is cast to Byte, so a non-Byte reflected return throws ClassCastException
        // here.
        reflect("getDisplayAs", this, Plugin.DISPLAY_AS_LIST) as Byte
    }
}

fun ListAdapter.setDisplayAsByte(displayAsByte: Byte) {
    if (this is ItemAdapter) {
        displayAs = displayAsByte
    } else {
        reflectDisplayList(this, displayAsByte)
    }
}

fun ListAdapter.plug(): Plugin {
    return if (this is ItemAdapter) {
        plugin
    } else {
        val p = reflect("getPlugin", this, null)
        // Reflected plugins of another type are wrapped in PluginWrapper. A null result throws at
        // p!!.
        if (p is Plugin) { p } else { PluginWrapper(p!!) }
    }
}

fun ListAdapter.sortByByte(): Byte {
    return if (this is ItemAdapter) {
        sortBy
    } else {
        reflect("getSortBy", this, Plugin.SORT_ALPHA) as Byte
    }
}

fun ListAdapter.setSortByByte(sortByte: Byte) {
    if (this is ItemAdapter) {
        sortBy = sortByte
    } else {
        reflectSortList(this, sortByte)
    }
}

fun ListAdapter.link() {
    if (this is ItemAdapter) {
        connect()
    } else {
        reflectConnect(this)
    }
}

fun ListAdapter.unlink() {
    if (this is ItemAdapter) {
        disconnect()
    } else {
        reflectDisconnect(this)
    }
}

fun ListAdapter.getThumbnailDrawable(context: Context?, key: String, pos: Int): Drawable? {
    return if (this is ItemAdapter) {
        // This resolves to ItemAdapter's own method, not back to this extension.
        getThumbnailDrawable(context, key, pos)
    } else {
        reflectGetThumbnailDrawable(this, context, key, pos)
    }
}

fun ListAdapter.updt(map: Map<*, *>?) {
    if (this is ItemAdapter) {
        update(map)
    } else {
        reflectUpdate(this, map)
    }
}
fun ListAdapter.pauseUpdt(doPause: Boolean) {
    if (this is ItemAdapter) {
        pauseUpdate = doPause
    } else {
        reflectPauseUpdate(this, doPause)
    }
}

fun ListAdapter.isUpdtPaused(): Boolean {
    return if (this is ItemAdapter) {
        pauseUpdate
    } else {
        reflect("getPauseUpdate", this, false) as Boolean
    }
}

fun ListAdapter.getStack(): Int {
    return if (this is ItemAdapter) {
        stackId
    } else {
        reflect("getStackId", this, 0) as Int
    }
}

fun ListAdapter.isSelectable(): Boolean {
    return if (this is ItemAdapter) {
        isSelectable()
    } else {
        reflect("isSelectable", this, false) as Boolean
    }
}

fun ListAdapter.canSearch(): Boolean {
    return if (this is ItemAdapter) {
        canSearch()
    } else {
        reflect("canSearch", this, true) as Boolean
    }
}

fun ListAdapter.notifyChange() {
    if (this is ItemAdapter) {
        changed()
    } else {
        reflectChanged(this)
    }
}

fun ListAdapter.showHiddenFiles(show: Boolean) {
    if (this is ItemAdapter) {
        showHiddenFiles(show)
    } else {
        reflectShowHiddenFiles(this, show)
    }
}

fun ListAdapter.mustShowHiddenFile(): Boolean {
    return if (this is ItemAdapter) {
        show
    } else {
        reflect("getShow", this, false) as Boolean
    }
}

fun ListAdapter.getFullWidthCellPositions(): List<*> {
    return if (this is ItemAdapter) {
        labelIndices
    } else {
        // The fallback is an empty list, so callers can iterate without a null check.
        reflect("getLabelIndices", this, ArrayList<Int?>(0)) as List<*>
    }
}
