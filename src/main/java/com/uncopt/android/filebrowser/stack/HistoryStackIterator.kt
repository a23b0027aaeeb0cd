/*
 * Walks a HistoryStack from bottom (index 0) to top, reading the stack's three lists at one shared
 * index; next() must run before any getter, and remove() clears the current entry until next() is
 * called again.
 */
package com.uncopt.android.filebrowser.stack

class HistoryStackIterator (private val stack: HistoryStack) {
    private var index = -1
    private var noCurrent = true

    fun hasNext() = index + 1 < stack.uris.size

    fun next() {
        ++index
        noCurrent = false
    }

    val uri: String
        get() {
            if (noCurrent) throw IllegalStateException()
            else return stack.uris[index]
        }

    val displayMode: Byte
        get() {
            if (noCurrent) throw IllegalStateException()
            else return stack.displayModes[index]
        }

    val sortMode: Byte
        get() {
            if (noCurrent) throw IllegalStateException()
            else return stack.sortModes[index]
        }

    fun currentUri() = uri
    @JvmName("uriOf") fun getUri() = uri
    @JvmName("displayModeOf") fun getDisplayMode() = displayMode
    @JvmName("sortModeOf") fun getSortMode() = sortMode

    fun remove() {
        noCurrent = true

        stack.uris.removeAt(index)
        stack.displayModes.removeAt(index)
        stack.sortModes.removeAt(index)
        // Stepping back lets the following next() land on the entry that shifted into the removed
        // slot.
        --index
    }
}
