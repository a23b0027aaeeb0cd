/*
 * Tracks whether the next paste is a copy or a cut, and moves URI lists through the system
 * clipboard as newline-joined text. Writers set the shared pendingOperation label and store the
 * text; on SDK levels above 11 they also set the primary clip through tasks wrapped in callSafely.
 * getClipboardItems reads the primary clip by reflection and falls back to the plain text. paste
 * reads that list and the label, then clears both before scheduling the transfer. A cut must
 * therefore be followed by paste, with no copy in between, for the remove flag to be true.
 */
package com.uncopt.android.filebrowser.state

import android.content.Context
import android.preference.PreferenceManager
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.R
import com.uncopt.android.filebrowser.PluginManager
import com.uncopt.android.filebrowser.runTask
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.getStack
import com.uncopt.android.getBoolean
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.schedule
import com.uncopt.LogDispatcher
import com.uncopt.callSafely
import com.uncopt.android.filebrowser.stack.StackKeys
import java.util.ArrayList
import java.util.HashMap

/**
 * Clipboard copy implementation
 */
object Clipboard {

    private val separator = '\n'
    val copyLabel = "copy"
    val cutLabel = "cut"

    val emptyValue = ""
    private val honeycombSdk = 11
    private val sdkVersion = android.os.Build.VERSION.SDK_INT


    /**
     * Shared label read by paste. It starts as copyLabel and is reset to it by copyText, by a
     * failed copyUris and by clearClipboard.
     */
    private var pendingOperation = copyLabel

    val instance get() = this
    val apiLevel get() = sdkVersion
    val legacyApiLevel get() = honeycombSdk
    var label: String
        get() = pendingOperation
        set(value) {
            pendingOperation = value
        }

    fun emptyText() = emptyValue
    @JvmName("copyLabelOf") fun getCopyLabel() = copyLabel
    @JvmName("cutLabelOf") fun getCutLabel() = cutLabel
    fun clipUri(context : Context, uri : String, clip : String) = copyUri(context, uri, clip)
    @Suppress("UNCHECKED_CAST")
    fun clipUris(context: Context, uris: Collection<*>, clip: String) = copyUris(context, uris as Collection<String>, clip)

    /**
     * Never null in practice, since pendingOperation is a non-null String.
     */
    fun currentOperation() : String? = pendingOperation

    fun copyUri(context : Context, uri : String, clip : String) {
        copyUris(context, arrayListOf<String>(uri), clip)
    }

    fun copyText(context : Context, text : CharSequence) {
        // Plain text copies never count as a cut, even when a cut was pending.
        pendingOperation = copyLabel
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
        clipboardManager.text = text
        // The primary clip is also set on SDK 12 and later
        if (sdkVersion > honeycombSdk)
            callSafely(SetClipTextTask(clipboardManager, text))
    }

    fun copyUris(context: Context, uris: Collection<String>, clip: String) {
        pendingOperation = clip
        // An empty collection still updates the label but leaves the clipboard content unchanged.
        if (uris.size == 0) return
        try {
            // Join the URIs into newline-separated clipboard text
            val sb = StringBuilder(uris.size * 20)
            for (uri in uris) sb.append(uri).append(separator)
            // Trims the trailing separator: for ["a", "b"] the builder holds "a\nb\n" and the
            // stored text is "a\nb".
            val all = sb.substring(0, sb.length - 1)
            val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
            clipboardManager.text = all
            // The primary clip is also set on SDK 12 and later
            if (sdkVersion > honeycombSdk)
                callSafely(SetClipDataTask(clipboardManager, uris, context, clip))
        } catch (e : Exception) {
            // Reverting to copy keeps a later paste from treating the old clipboard content as a
            // cut.
            pendingOperation = copyLabel
            LogDispatcher.error(null, "Copy to clipboard failed.", e)
        }
    }

    /**
     * Returns null when the text clipboard holds null or empty text, an empty list when it has no
     * text at all, and otherwise the URIs.
     */
    fun getClipboardItems(context : Context) : List<String>? {
        val cb = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
        if (sdkVersion > honeycombSdk) {
            try {
                // Reflection reaches the primary-clip methods. Any exception, such as a missing
                // method, drops to the plain-text path below, and so does hasPrimaryClip returning
                // false.
                val hasClipMethod = cb.javaClass.getMethod("hasPrimaryClip")
                val hasClip = hasClipMethod.invoke(cb) as Boolean
                if (hasClip) {
                    val clipMethod = cb.javaClass.getMethod("getPrimaryClip")
                    val clip = clipMethod.invoke(cb)
                    val clipClass = clip.javaClass

                    val getItemCountMethod = clipClass.getMethod("getItemCount")
                    val itemsQtty = getItemCountMethod.invoke(clip) as Int
                    val result = ArrayList<String>(itemsQtty)
                    for (i in 0 until itemsQtty) {
                        val getItemAtMethod = clipClass.getMethod("getItemAt", Integer.TYPE)
                        val item = getItemAtMethod.invoke(clip, i)
                        val getTextMethod = item.javaClass.getMethod("getText")
                        // as? String yields null for text that is a CharSequence but not a String,
                        // so such items are skipped along with empty ones.
                        val itemText = getTextMethod.invoke(item) as? String
                        if (itemText?.isNotEmpty() ?: false) result.add(itemText ?: emptyValue)//Check null or empty values
                    }

                    // Fall back to the plain text when no clip item had text
                    if (result.size == 0) {
                        if (cb.hasText()) {
                            val uri = cb.text ?: return null
                            if (uri.isEmpty())
                                return null
                            // Only trailing empty pieces are dropped: "a\nb\n" gives ["a", "b"],
                            // while an empty piece between two separators stays.
                            val uris = uri.toString().split(separator).dropLastWhile { it.isEmpty() }
                            for (s in uris)
                                result.add(s)
                        }
                    }
                    return result
                }


            } catch (e : Exception) {
                // Fall back to the plain-text clipboard below
            }
        }

        val result = ArrayList<String>(20)
        if (cb.hasText()) {
            val uri = cb.text ?: return null
            if (uri.isEmpty())
                return null
            // Here the check below filters out every empty piece, so "a\n\nb" yields ["a", "b"].
            val uris = uri.toString().split(separator)
            for (s in uris) {
                if (s.isNotEmpty())
                    result.add(s)
            }
        }
        return result

    }

    /**
     * Paste to directory represented by targetAdapter
     */
    fun paste(context : Context, targetPlugin: Plugin, targetAdapter : ListAdapter) {
        val operations = getClipboardItems(context)
        if (operations == null)
            return

        if (operations.size == 0)
            return

        val path = operations[0]
        // The source plugin is chosen from the first URI only. If no plugin matches, nothing is
        // pasted and the clipboard is kept.
        val plugin = PluginManager.getPluginForUri(path) ?: return
        // Read before clearClipboard, which resets the label to copy.
        val remove = currentOperation() == cutLabel
        clearClipboard(context)

        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Overwrite warnings default to on when the preference is unset.
        val warnOverwrite = getBoolean(preferences, context.getString(R.string.overwrite_warning_key), true)
        val task = FileTransfer()
        // The same timestamp is handed to the transfer task, the confirm and answer actions, and
        // runTask.
        val time = java.util.Date().time
        val displayListener = TaskExecutors.schedule(
                RunTransferTask(warnOverwrite, task, plugin, time, targetAdapter, operations, targetPlugin, remove), null, RefreshSelectionAction, ConfirmAction(time, targetAdapter, context), AnswerAction(time, targetAdapter, context))
        val metadata = HashMap<String, String>(4)
        metadata.put(StackKeys.textKey, context.getString(R.string.process_paste_label) ?: "Pasting in ")
        metadata[StackKeys.targetUriKey] = targetAdapter.toString()
        context.runTask(displayListener, metadata, getStack(targetAdapter), time)
    }

    /**
     * Resets the label at once but clears the system clipboard through a scheduled task.
     */
    private fun clearClipboard(context : Context) {
        pendingOperation = copyLabel
        TaskExecutors.schedule(ClearClipboardTask(context))
    }

}
