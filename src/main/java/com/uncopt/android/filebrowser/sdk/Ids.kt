/*
 * Holds distinct integer constants as one global set, grouped by use: preference widgets, list
 * item fields, dialogs, thumbnails and optimizers, then FastTextView values. Entries run in order
 * from 0x00 to 0x12, and the FastTextView group starts at 0x64. Each entry is marked @JvmField.
 */
package com.uncopt.android.filebrowser.sdk

object Ids {
    @JvmField
    val PREFERENCE_WIDGET_FRAME = 0x00000000
    @JvmField
    val PREFERENCE_SUMMARY = 0x00000001

    @JvmField
    val ITEM_NAME = 0x00000002
    @JvmField
    val ITEM_ICON = 0x00000003
    @JvmField
    val ITEM_SIZE = 0x00000004
    @JvmField
    val ITEM_DATE = 0x00000005
    @JvmField
    val FILE_PERMISSIONS = 0x00000006
    @JvmField
    val THUMB = 0x00000007
    @JvmField
    val PATH_NAME = 0x00000008

    @JvmField
    val ITEM_DETAILS = 0x00000009

    @JvmField
    val FILENAME_EDIT_TEXT = 0x0000000A
    @JvmField
    val BASIC_DIALOG = 0x0000000B
    @JvmField
    val IMAGE_THUMBNAIL = 0x0000000C
    @JvmField
    val IMAGE_THUMBNAIL_EXTRA  = 0x0000000D
    @JvmField
    val IMAGE_THUMBNAIL_POS = 0x0000000E
    @JvmField
    val IMAGE_OPTIMIZER = 0x0000000F
    @JvmField
    val BACKGROUND_OPTIMIZER = 0x00000010
    @JvmField
    val DONE = 0x00000011
    @JvmField
    val SETTINGS_PROGRESS = 0x00000012

    // FastTextView
    @JvmField
    val FASTTEXTVIEW_TEXT = 0x00000064
    /**
     * The FastTextView values 0x64 to 0x66 (100 to 102) are separate from the 0x00 to 0x12 block
     * above.
     */
    @JvmField
    val FASTTEXTVIEW_TYPEFACE = 0x00000065
    @JvmField
    val FASTTEXTVIEW_LINK = 0x00000066
}
