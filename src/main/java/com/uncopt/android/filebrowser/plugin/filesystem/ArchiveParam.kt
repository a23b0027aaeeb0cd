/*
 * Immutable value of four strings for an archive; only parentCommand may be null.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

internal data class ArchiveParam(
  val parentCommand: String?,
  val command: String,
  val strippedArchiveUri: String,
  val decodedParentEntry: String
)
