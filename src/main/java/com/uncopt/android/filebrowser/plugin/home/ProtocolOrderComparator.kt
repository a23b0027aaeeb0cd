/*
 * Sorts smb entries first, ftp entries second, and everything else by its text.
 */
package com.uncopt.android.filebrowser.plugin.home

/**
 * 协议排序比较器
 */
class ProtocolOrderComparator : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        val text1 = o1.toString()
        // Every smb entry maps to "0", so two smb entries compare equal. Digits also sort before
        // letters.
        val s1: String = if (text1.startsWith("smb")) "0" else if (text1.startsWith("ftp")) "1" else text1
        val text2 = o2.toString()
        val s2: String = if (text2.startsWith("smb")) "0" else if (text2.startsWith("ftp")) "1" else text2
        return s1.compareTo(s2)
    }
}
