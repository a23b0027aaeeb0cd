package com.uncopt.android.uri

object Flags {
    @JvmField
    var defaultState: Int = -1
    @JvmField
    val initialStep = 0
    @JvmField
    var firstStep = 1
    @JvmField
    var thirdStep = 3
    /**
     * FlagAccessor getters read these fields on every call, so reassigning them is seen
     * everywhere.
     */
    @JvmField
    val accessor = FlagAccessor.getInstance()

    // The file types of UriUtils.getFileType under the names callers use.
    val directory get() = accessor.directory()
    fun directory() = accessor.directory()
    fun directoryType() = accessor.directory()
    fun archiveType() = accessor.archive()
    fun browsableType() = accessor.archive()
    fun lockedType() = accessor.archive()
    fun alternate() = accessor.archive()
    val DIRECTORY get() = FileKind(accessor.directory())
    val BROWSABLE get() = FileKind(accessor.archive())
}

/**
 * A file type as a value, as UriUtils.getType returns it.
 */
data class FileKind(val value: Int)
