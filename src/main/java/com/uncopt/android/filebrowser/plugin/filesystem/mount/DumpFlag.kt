/*
 * Wraps a single boolean saying whether an entry is flagged for dump.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

internal class DumpFlag(val dump: Boolean)
