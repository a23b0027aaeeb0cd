package com.uncopt.android.filebrowser.ui.dialog

/**
 * Only RADIO exists so far.
 */
internal enum class AdapterType {
    RADIO
}
