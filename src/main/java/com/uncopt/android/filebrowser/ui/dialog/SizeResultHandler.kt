/*
 * Turns the first output line of a process result into size text and count text for two views. The
 * line is split on tabs. The first field is a byte count that is formatted into the size view.
 * Later fields, when present, become lines for files, directories, links and unknown entries in
 * the stats view. An empty output clears only the size view and leaves the stats view as it was.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.widget.TextView
import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.format.formatSize
import com.uncopt.process.ProcessResult
import java.util.regex.Pattern

internal class SizeResultHandler(
    private val browser: FileBrowser,
    private val statsView: TextView,
    private val sizeView: TextView
) : (ProcessResult) -> Unit {
    override fun invoke(result: ProcessResult) {
        val sizeData = result.out.takeUnless { it.isEmpty() }?.get(0)
        if (sizeData == null) {
            sizeView.text = ""
        } else {
            // The tab is quoted as a literal separator, so the line "4096\t3\t1" gives three
            // parts: 4096 bytes, 3 files and 1 directory.
            val parts = Pattern.compile(Pattern.quote("\t")).split(sizeData)
            val partsLen = parts.size
            when {
                // This case is reached only when the line holds nothing but tabs, since split
                // drops trailing empty strings, so "\t\t" gives zero parts.
                partsLen == 0 -> {
                    sizeView.text = ""
                }
                else -> {
                    val size = parts[0].toLong()
                    val byteUnit = browser.resources.getString(StringRes.byte_unit)
                    sizeView.text = size.formatSize(byteUnit)

                    val statsBuilder = StringBuilder()
                    // Each later field is optional, and the partsLen checks keep the indexing
                    // within shorter lines.
                    if (partsLen > 1) {
                        val files = parts[1].toInt()
                        statsBuilder.append(
                            String.format(
                                browser.getString(StringRes.files_format), files
                            )
                        )
                    }
                    if (partsLen > 2) {
                        val dirs = parts[2].toInt()
                        statsBuilder.appendLine()
                        statsBuilder.append(
                            String.format(
                                browser.getString(StringRes.dirs_format), dirs
                            )
                        )
                    }
                    if (partsLen > 3) {
                        val links = parts[3].toInt()
                        // Link and unknown counts are shown only when positive, while file and
                        // directory counts are shown even when zero.
                        if (links > 0) {
                            statsBuilder.appendLine()
                            statsBuilder.append(
                                String.format(browser.getString(StringRes.links_format), links)
                            )
                        }
                    }
                    if (partsLen > 4) {
                        val unknown = parts[4].toInt()
                        if (unknown > 0) {
                            statsBuilder.appendLine()
                            statsBuilder.append(
                                String.format(
                                    browser.getString(StringRes.unknowns_format),
                                    unknown
                                )
                            )
                        }
                    }
                    // The stats view is rewritten only on this path, and with a lone size field it
                    // becomes empty.
                    statsView.text = statsBuilder.toString()
                }
            }
        }
    }
}
