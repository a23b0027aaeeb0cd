/*
 * Declares adapter kinds; RADIO is the only constant.
 */
package com.uncopt.android.filebrowser.ui.dialog

enum class AdapterType {
    RADIO
}
