/*
 * Shows a confirmation dialog that names a file and asks whether it may be overwritten. The reply
 * is stored in mAnswer and mDone, which are written only while holding the ReentrantLock passed in
 * by the caller, so another thread sharing that lock can read them. The message fills name into a
 * localized format, and the reused layout's checkbox is removed. onStop sets mDone even when no
 * button was pressed.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.R
import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.AlertDialog
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Dialog whose purpose is to ask users for confirmation of overwriting the named file.
 */
class OverwriteWarningDialog(activity: Activity, val name: String, val lock: ReentrantLock) :
    AlertDialog(activity) {

    /**
     * Starts at 0, meaning no reply yet; onStop relies on this to tell an unanswered close from
     * one that was answered.
     */
    var mAnswer = 0
    var mDone = false

    override fun getMessage(): String? {
        val context = getContext()!!
        val messageFormat = context.getString(StringRes.override_warning_message_format)!!
        // String.format puts name into the localized format string.
        return String.format(messageFormat, name)
    }

    override fun onOkClick(view: View?) {
        // Both fields change inside one locked block, so a thread holding the same lock never sees
        // one updated without the other.
        lock.withLock {
            mAnswer = 3
            mDone = true
        }
    }

    override fun onNoClick(view: View?) {
        lock.withLock {
            mAnswer = 3
            mDone = true
        }
    }

    override fun onCancelClick(view: View?) {
        lock.withLock {
            mAnswer = 3
            mDone = true
        }
    }

    override fun getTitle(): String {
        val context = getContext()!!
        return context.getString(StringRes.override_title)!!
    }

    override fun createCustomView(dialogView: View?): View? {
        val context = getContext()!!
        val inflater = LayoutInflater.from(context)
        val parent = dialogView?.findViewById(R.id.custom) as? ViewGroup
        val view = inflater?.inflate(LayoutIds.recursive, parent, false)
        val option = view?.findViewById<View>(ViewIds.recursive) as CheckBox
        // GONE removes the unused checkbox from the layout, so it takes up no space.
        option.visibility = View.GONE
        return view
    }

    override fun onBackPressed() {
        lock.withLock {
            mAnswer = 3
            mDone = true
        }
        // The state is recorded before the superclass handles back, which may close the dialog.
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = getWindow()
        val customLayout = window?.getDecorView()?.findViewById(R.id.custom) as? LinearLayout
        customLayout?.gravity = Gravity.LEFT

        // Hide cancel button.
        getCancelButton().visibility = View.GONE
        val okView = getOkButton() as? TextView
        val okText = getContext()?.getString(StringRes.yes)
        // OK is relabeled only when both the string and a TextView button exist; otherwise the
        // default label stays.
        if (okText != null && okView != null) {
            okView.text = okText
        }
    }

    override fun onStop() {
        // Without an answer the dialog counts as interrupted.
        lock.withLock {
            // A reply already set by a button or by back is kept; only an unchanged 0 becomes 9.
            if (mAnswer == 0) {
                mAnswer = 9
            }
            mDone = true
        }
        super.onStop()
    }
}
