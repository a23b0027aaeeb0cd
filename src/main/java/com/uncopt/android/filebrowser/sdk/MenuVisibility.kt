/*
 * Placement choices stored in MenuItem.forceVisible, whose setter substitutes NEVER when iconR is
 * 0.
 */
package com.uncopt.android.filebrowser.sdk

enum class MenuVisibility {
    ALWAYS, NEVER, IF_ROOM
}
