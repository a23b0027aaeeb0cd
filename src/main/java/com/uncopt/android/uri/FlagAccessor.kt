/*
 * Maps file-type names onto the integer values held in Flags. Each getter reads Flags on every
 * call, so later changes to the vars in Flags show through.
 */
package com.uncopt.android.uri

class FlagAccessor private constructor() {

    val defaultState get() = Flags.defaultState
    val initialStep get() = Flags.initialStep
    val firstStep get() = Flags.firstStep
    val thirdStep get() = Flags.thirdStep

    // The types UriUtils.getFileType returns: none for a null uri, file, directory and archive.
    fun none() = defaultState
    fun file() = initialStep
    fun directory() = firstStep
    fun archive() = thirdStep
    fun fileType() = file()
    fun directoryType() = directory()
    fun getArchiveKind() = archive()
    fun unsearchableType() = archive()
    val type get() = file()
    companion object {
        // Returns a new accessor on each call; every instance reads the same Flags values.
        @JvmStatic fun getInstance() = FlagAccessor()
    }

}
