package com.uncopt.android.filebrowser.ui.dialog

import android.app.Dialog
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.plugin.bookmark.BookmarkItem
import com.uncopt.android.filebrowser.runTask
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.StackKeys
import com.uncopt.android.findView
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.schedule
import java.util.Date

/**
 * Name dialog for a bookmark's label. OK stores the new label in the bookmarks preference as a
 * task on stack `stackId`.
 */
class BookmarkRenameDialog(plugin: Plugin, filename: String, val item: BookmarkItem, stackId: Int) :
    AbstractNameDialog(plugin, filename, item, stackId) {

    override fun getTitle(): String = context.getString(StringRes.rename)

    override fun getMessage(): Nothing? = null

    override fun createCustomView(dialogView: View?): View? {
        val layoutView = LayoutInflater.from(context).inflate(
            LayoutIds.filename,
            dialogView?.findViewById<View>(android.R.id.custom) as? ViewGroup, false
        )
        val editText = layoutView.findView<EditText>(ViewIds.filename_edit_text)
        editText.setText(filename)
        editText.inputType = (InputType.TYPE_CLASS_TEXT
                or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
        editText.addTextChangedListener(BookmarkRenameTextWatcher(this, this))
        editText.setOnEditorActionListener(BookmarkRenameEditorListener(this))
        return layoutView
    }

    /**
     * A label is no file name: it is kept as typed, and OK is enabled while it is not empty.
     */
    override fun updateOkButtonStatus(dialog: Dialog, filename: String) {
        this.filename = filename
        dialog.findView<TextView>(android.R.id.button1).isEnabled = filename.isNotEmpty()
    }

    override fun onOk(view: View?) {
        val ctx = FileBrowserInstance.context
        // The same key goes to both callbacks and to runTask, so they refer to one task entry.
        val key = Date().time
        val task = TaskExecutors.schedule(
            BookmarkSaveTask(this, ctx),
            onSuccess = StackResetAction(this, key, ctx),
            onError = StackRemoveAction(this, key, ctx)
        )
        ctx.runTask(task, hashMapOf(StackKeys.textKey to context.getString(StringRes.rename)), stackId, key)
    }
}
