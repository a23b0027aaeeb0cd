/*
 * Message kinds paired with integer codes; two codes are fixed here and the rest reuse the Plugin
 * message constants.
 */
package com.uncopt.android.filebrowser.message

import com.uncopt.android.filebrowser.sdk.Plugin

enum class What(val value: Int) {
    CONTENT_CHANGED(30000),
    ROOT_CHANGED(4000),
    START_FRAGMENT_PREFERENCE(Plugin.MESSAGE_START_FRAGMENT_PREFERENCE),
    START_FRAGMENT_DIALOG(Plugin.MESSAGE_START_FRAGMENT_DIALOG),
    START_FRAGMENT(Plugin.MESSAGE_START_FRAGMENT),
    REMOVE_FRAGMENT(Plugin.MESSAGE_REMOVE_FRAGMENT),
    DROPDOWN(Plugin.MESSAGE_DROPDOWN),
    RUN_SPINNER_TASK(Plugin.MESSAGE_RUN_SPINNER_TASK),
    RUN_SETTINGS_TASK(Plugin.MESSAGE_RUN_SETTINGS_TASK);

    /**
     * Renamed on the JVM to intValue so it does not clash with the getValue accessor generated for
     * the value property.
     */
    @JvmName("intValue") fun getValue() = value
}
