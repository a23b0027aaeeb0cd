/*
 * One history record: a URI with display and sort bytes.
 */
package com.uncopt.android.filebrowser.stack

class HistoryEntry(val uri: String, val displayAs: Byte, val sortBy: Byte)
