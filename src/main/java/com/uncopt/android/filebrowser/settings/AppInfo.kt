/*
 * Holds a name resource, a package name and an icon resource; FileBrowserPlugin is an alias for
 * it.
 */
package com.uncopt.android.filebrowser.settings

class AppInfo(val nameId: Int, val packageName: String, val iconR: Int)

typealias FileBrowserPlugin = AppInfo
