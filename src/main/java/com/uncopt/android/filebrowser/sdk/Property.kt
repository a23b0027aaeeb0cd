/*
 * Lists eleven internal property keys; nothing here attaches values or behaviour to them.
 */
package com.uncopt.android.filebrowser.sdk

internal enum class Property {
    DRAWABLE_RES,BROWSABLE,EXECUTABLE,WRITABLE,READABLE,BITMAP,BITMAP_ID,TIME,
    SIZE,HIDDEN,MODIFY_CONTENT
}
