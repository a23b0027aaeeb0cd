/*
 * Declares a class whose only constructor takes a name and a URI string.
 */
package com.uncopt.android.filebrowser.settings

class ApplicationLinkInfo {
    constructor(name: String, uri: String)
}
