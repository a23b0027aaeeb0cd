/*
 * Asks whether an existing item with the given name should be overwritten, and records the choice
 * in fields written under the shared lock, so another thread taking the same lock can read answer,
 * remember flag and done flag together. OK stores 2, No and back store 3, Cancel stores 4, and
 * stopping without an answer stores 9.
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

class OverwriteDialog(activity: Activity, val name: String, val lock: ReentrantLock) : AlertDialog(activity) {
    var mRememberBox = false
    var mAnswer = 0 // stays 0 until answered; set to 9 when the dialog stops unanswered
    var mDone = false

    override fun getMessage(): String? {
        val string = context.getString(StringRes.override_message_format)
        // The name fills the placeholder in the localized format string.
        return String.format(string, name)
    }

    override fun showNoOption(): Boolean {
        return true
    }

    override fun onOkClick(view: View?) {
        // The remember checkbox is looked up outside the lock; if it is missing, the remember flag
        // becomes false.
        val box: CheckBox? = (window?.decorView?.findViewById(ViewIds.recursive) as? CheckBox)
        lock.withLock {
            mRememberBox = box?.let { it.isChecked } ?: false
            mAnswer = 2
            mDone = true
        }
    }

    override fun onNoClick(view: View?) {
        val box: CheckBox? = (window?.decorView?.findViewById(ViewIds.recursive) as? CheckBox)
        lock.withLock {
            mRememberBox = box?.let { it.isChecked } ?: false
            mAnswer = 3
            mDone = true
        }
    }

    override fun onCancelClick(view: View?) {
        val box: CheckBox? = (window?.decorView?.findViewById(ViewIds.recursive) as? CheckBox)
        lock.withLock {
            mRememberBox = box?.let { it.isChecked } ?: false
            mAnswer = 4
            mDone = true
        }
    }

    override fun getTitle(): String {
        return context.getString(StringRes.override_title)
    }

    override fun createCustomView(dialogView: View?): View? {
        // The custom area is passed as parent only for layout parameters; with attach set to
        // false, the caller attaches the returned view.
        val customView: View? = LayoutInflater.from(context)?.inflate(LayoutIds.recursive, dialogView?.findViewById(R.id.custom) as? ViewGroup, false)
        (customView?.findViewById<View>(ViewIds.recursive) as CheckBox).text = context.getString(StringRes.remember_choice)
        return customView
    }

    override fun onBackPressed() {
        lock.withLock {
            mRememberBox = false
            mAnswer = 3
            mDone = true
        }
        // The answer is recorded before the super call, so when onStop runs after dismissal it
        // sees 3 and keeps it.
        super.onBackPressed()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (window?.decorView?.findViewById(R.id.custom) as? LinearLayout)?.gravity = Gravity.LEFT
        (getOkButton() as? TextView).let {
            val string: String? = context?.getString(StringRes.yes)
            if (string != null && it != null) {
                it.text = string
            }
        }

    }

    override fun onStop() {
        lock.withLock {
            // Only an unanswered dialog is marked 9, so a button's earlier answer survives the
            // later stop.
            if (mAnswer == 0)
                mAnswer = 9
            mDone = true
        }
        super.onStop()
    }

}
