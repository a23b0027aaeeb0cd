/*
 * Supported archive formats, each paired with its lowercase name.
 */
package com.uncopt.android.filebrowser.mime

enum class ArchiveFormat(val format: String) {
    ZIP("zip"),
    TAR("tar")
}
