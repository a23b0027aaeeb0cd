/*
 * Keeps history entries as three parallel LinkedLists, where index i of uris, displayModes and
 * sortModes together form one entry, so every mutator changes all three to keep them aligned.
 * push, pop and peek act on the tail (the top), while removeBottom drops the oldest entry at the
 * head. A uri matches an entry exactly or after a trailing tab plus digits is stripped from the
 * entry.
 */
package com.uncopt.android.filebrowser.stack

import java.util.LinkedList

class HistoryStack {
    val uris = LinkedList<String>()
    val displayModes = LinkedList<Byte>()
    val sortModes = LinkedList<Byte>()

    // 删除所有与 uri 相同（忽略末尾的制表符和数字）的条目，有删除时返回 true
    fun removeByUri(uri: String): Boolean {
        var updated = false
        var i = 0
        while (i < uris.size) {
            val u = uris[i]
            // For example "/sdcard\t3" strips to "/sdcard" and matches uri "/sdcard"; a lone
            // trailing tab strips too.
            if (u == uri || u.replaceFirst(Regex("\\t[0-9]*$"), "") == uri) {
                uris.removeAt(i)
                displayModes.removeAt(i)
                sortModes.removeAt(i)
                updated = true
            } else {
                // The index advances only on a miss, because removeAt shifts later entries down
                // into slot i.
                i++
            }
        }
        return updated
    }

    operator fun contains(uri: String) = uris.any {
        it == uri ||
                it.replaceFirst(
                    Regex("\\t[0-9]*$"),
                    ""
                ) == uri
    }

    fun push(history: String, displayAs: Byte, sortBy: Byte) {
        uris.addLast(history)
        displayModes.addLast(displayAs)
        sortModes.addLast(sortBy)
    }

    fun pop(): HistoryEntry? {
        return if (uris.isEmpty()) null
        else HistoryEntry(uris.removeLast(), displayModes.removeLast(), sortModes.removeLast())
    }

    fun peek(): HistoryEntry? {
        return if (uris.isEmpty()) null
        else HistoryEntry(uris.last, displayModes.last, sortModes.last)
    }

    /**
     * The stack must be nonempty, since LinkedList.removeFirst throws on an empty list.
     */
    fun removeBottom() {
        uris.removeFirst()
        displayModes.removeFirst()
        sortModes.removeFirst()
    }

    fun clear() {
        uris.clear()
        displayModes.clear()
        sortModes.clear()
    }

    fun size(): Int { return uris.size }

    fun iterator() = HistoryStackIterator(this)
}
