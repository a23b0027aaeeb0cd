/*
 * Send-with chooser for one or more URIs: an AlertDialog listing the given activity entries
 * through a ResolveInfoAdapter. It uses the same list layout as PopupDialog, but with the check
 * box hidden. The title and the inflation use the activity rather than the base context given to
 * AlertDialog. Key presses and item clicks on the list go to ShareKeyListener and
 * SharePopupItemClickListener, which receive this dialog and the list; the URIs and the subject
 * are kept as public properties.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ListView
import com.uncopt.android.filebrowser.Drawable2
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.mime.ActivityEntry
import com.uncopt.android.filebrowser.sdk.AlertDialog
import com.uncopt.android.findView

/**
 * Two further names for this class; all three refer to the same type.
 */
typealias ResolveDialog = SharePopupDialog
typealias CreateSharePopupDialogDialog = SharePopupDialog

class SharePopupDialog(val activity: Activity, val uris: ArrayList<Uri>,
                                    val resolveInfos: List<ActivityEntry>,
                                    val subject: String,
                                    baseContext:Context) : AlertDialog (baseContext) {
    override fun getTitle(): String {
        return activity.getString(StringRes.send_with)!!
    }

    override fun getMessage(): Nothing? {
        return null
    }

    override fun createCustomView(view: View?): View? {
        val customView = LayoutInflater.from(activity)?.inflate(LayoutIds.list_dialog,
                view?.findViewById<View>(android.R.id.custom) as? ViewGroup, false) ?: throw NullPointerException()
        val checkbox = findView(customView, ViewIds.dialog_check) as CheckBox
        val listView = findView(customView, ViewIds.dialog_list) as ListView
        val resolveInfoAdapter = ResolveInfoAdapter(activity, resolveInfos)
        listView.setSelector(Drawable2.transparent)
        listView.setBackgroundResource(Drawable2.transparent)
        listView.setAdapter(resolveInfoAdapter)
        // GONE also frees the space the check box would take in the shared layout.
        checkbox.setVisibility(View.GONE)
        listView.setOnKeyListener(ShareKeyListener(this, listView))
        listView.setOnItemClickListener(SharePopupItemClickListener(this, this, listView))
        return customView
    }
}
