package com.uncopt.android.filebrowser.ui

/**
 * Each constant carries a fixed string in key; changing that string leaves the constant name
 * unchanged.
 */
internal enum class ListViewParams(val key : String) {
    /** To indicate that the ListView must stick to bottom. **/
    BOTTOM("bottom"),
    /** The navigation view part **/
    NAV("nav"),
    CLOSE_ACTION("closeaction"),
    /** number of lines in a ListView's item **/
    ADAPTER_ROW_NB_LINES("adapter_row_nb_lines"),
    /** to set the ellipsize mode of a ListView's row **/
    ADAPTER_ELLIPSIZE("adapter_ellipsize"),
    /** to set the visibility of the image of a row in a ListView **/
    ADAPTER_ROW_IMAGE_VISIBILITY("adapter_row_image_visibility"),
    /** to set the width of the TextView in a ListView's row **/
    ADAPTER_TEXTVIEW_WIDTH("adapter_textview_width")

}
