/*
 * Companion-object helper that maps a column index to a column name string.
 */
package com.uncopt.android.filebrowser

internal class ColumnNameFunction {
    companion object {
        fun columnNameAt(i: Int): String {
            return ""
        }
    }
}
