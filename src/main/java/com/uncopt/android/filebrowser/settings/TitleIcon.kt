/*
 * Pairs a name resource with an icon resource; ComingSoonPlugin is an alias for it.
 */
package com.uncopt.android.filebrowser.settings

class TitleIcon(val nameId: Int, val iconR: Int)

typealias ComingSoonPlugin = TitleIcon
