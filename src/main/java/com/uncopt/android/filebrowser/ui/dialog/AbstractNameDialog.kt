/*
 * Base dialog for entering a file name, whose OK handling depends on the root's URI scheme. For
 * file-scheme roots, the name is checked in background tasks started from onStart and
 * updateOkButtonStatus. Each check disables OK until its success callback gets the button, and OK
 * then runs onOk and dismisses. For other roots, OK does not dismiss: it disables the button and
 * runs FileExistsCheck, with NameConfirmCallback on success and EnableOkButtonAction on error.
 * Both validation paths share updateTask, so a new check first runs the Runnable kept from the
 * previous one.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.R
import android.app.Dialog
import android.content.ContentResolver
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.sdk.AlertDialog
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.findView
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.createTask
import com.uncopt.android.uri.UriUtils
import com.uncopt.callSafely

abstract class AbstractNameDialog(
    val plugin: Plugin,
    var filename: String,
    val root: Any, val stackId: Int
) : AlertDialog(FileBrowserInstance.instance.activity) {
    val FILE_NAME_TAG = "FilenameTag"
    // Names under a file-scheme root are validated up front instead of on OK.
    internal val checkNameValidity = UriUtils.getScheme(root.toString()) == ContentResolver.SCHEME_FILE
    private var updateTask: Runnable? = null
    /**
     * The dialog dismisses on OK only for file-scheme roots; otherwise it stays open while the
     * asynchronous existence check runs.
     */
    override fun dismissOnOkClick(view: View?): Boolean {
        return checkNameValidity
    }

    override fun onOkClick(view: View?) {
        if (!checkNameValidity) {
            // The query part of the root URI is dropped before the check; !! throws if stripQuery
            // yields null.
            val tag = UriUtils.stripQuery(root.toString())!!
            // Disabled so a second tap cannot start another check while one is pending.
            getOkButton().isEnabled = false
            TaskExecutors.createTask(
                FileExistsCheck(this, tag),
                onSuccess = NameConfirmCallback(this, view),
                onError = EnableOkButtonAction(this)
            )
        } else {
            onOk(view)
            super.onOkClick(view)
        }
    }

    internal abstract fun onOk(view: View?)
    override fun onStart() {
        super.onStart()
        if (initWithValidFilename()) {
            checkValidity()
        }
    }

    /**
     * Returns true and runs NameDialogAction through callSafely when plugin.exists gives any
     * non-null result for name under parentUri; a null result means the name is free.
     */
    internal fun fileAlreadyExists(parentUri: String, name: String): Boolean {
        val result = plugin.exists(parentUri, name)
        return if (result != null) {
            callSafely(NameDialogAction(this, name))
            true
        } else {
            false
        }
    }

    protected fun initWithValidFilename(): Boolean {
        return true
    }

    private fun checkValidity() {
        // Nothing is checked for non-file roots, which are checked on OK instead, or for an empty
        // name.
        if (!checkNameValidity || filename.isEmpty()) return
        val okButton = findView<TextView>(android.R.id.button1)
        okButton.isEnabled = false
        // Runs the Runnable kept from the previous createTask before storing the new one.
        updateTask?.run()
        updateTask = TaskExecutors.createTask(
            UniqueNameSupplier(this),
            onSuccess = FilenameUpdater(this, this, okButton)
        )
    }

    /**
     * Same pattern as checkValidity, but the task validates the given filename, and
     * TextViewEnabler receives the OK button on success.
     */
    open fun updateOkButtonStatus(dialog: Dialog, filename: String) {
        val okButton = dialog.findView<TextView>(android.R.id.button1)
        okButton.isEnabled = false
        updateTask?.run()
        updateTask =
            TaskExecutors.createTask(
                ValidateFilenameCheck(this, filename),
                onSuccess = TextViewEnabler(okButton)
            )
    }

    override fun createCustomView(dialogView: View?): View? {
        val inflater = LayoutInflater.from(context)
        val customView = dialogView?.findViewById<View>(R.id.custom)
        val layoutView = inflater.inflate(
            LayoutIds.filename,
            customView as? ViewGroup, false
        )
        val editText = layoutView.findView<EditText>(ViewIds.filename_edit_text)
        // This replaces any existing filters, leaving NameLengthFilter as the only one. It is set
        // before setText, so the initial name also passes through it.
        editText.filters = arrayOf<InputFilter>(NameLengthFilter(plugin))
        editText.setText(filename)
        editText.inputType = (InputType.TYPE_CLASS_TEXT
                or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
        editText.addTextChangedListener(NameTextWatcher(this, this))
        editText.setOnEditorActionListener(NameDialogEditorListener(this))
        return layoutView
    }

    override fun onSaveInstanceState(): Bundle {
        val stateBundle = super.onSaveInstanceState()
        // Root and current name are stored under ROOT_URI and FILE_NAME.
        stateBundle?.putString("ROOT_URI", root.toString())
        stateBundle?.putString("FILE_NAME", filename)
        return stateBundle
    }

    internal fun isTextValid(plugin: Plugin, root: Any, name: String): Boolean {
        // Trims every char up to and including space, control chars too. A name is valid when the
        // trimmed text is not empty, "." or "..", and the generator returns it unchanged. For
        // example, "  notes " trims to "notes" and is valid only if getUniqueName returns "notes".
        val trimmed = name.trim { it <= ' ' }
        var valid = !(trimmed.isEmpty() || trimmed == "." || trimmed == "..")
        if (valid) {
            valid = trimmed == getUniqueName(plugin, root.toString(), trimmed)
        }
        return valid
    }

    /**
     * Passed as the directory flag to UniqueNameGenerator; subclasses can override it.
     */
    protected open fun isDir(): Boolean {
        return false
    }

    internal fun getUniqueName(
        plugin: Plugin,
        root: String,
        name: String,
        forbidden: Set<String>? = null
    ): String {
        // The query is removed from root, and a null forbidden set is passed on as is.
        val rootUri = UriUtils.stripQuery(root)!!
        return UniqueNameGenerator.getUniqueName(plugin, rootUri, name, isDir(), forbidden)
    }
}
