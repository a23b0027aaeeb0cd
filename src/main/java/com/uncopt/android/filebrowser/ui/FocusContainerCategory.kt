/*
 * Kinds of focus container; CommonListAdapterView shows focus only for ADAPTER_VIEW.
 */
package com.uncopt.android.filebrowser.ui

enum class FocusContainerCategory {

    ACTION_BAR,
    SPLIT_ACTION_BAR,
    ADAPTER_VIEW

}
