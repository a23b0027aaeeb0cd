/*
 * Open-with chooser: an AlertDialog whose body lists the given activity entries through a
 * ResolveInfoAdapter, together with a check box. createCustomView inflates the list layout into
 * the dialog's custom area and wires key and item-click handlers that receive the list, the dialog
 * and the check box. After super.onCreate, onCreate looks the list up again in the decor view and
 * casts its adapter to ResolveInfoAdapter, so it relies on the custom view being in place by then.
 * For a mime type other than the registry default, it also shows the title bar's overflow button
 * with an add icon and hands it to ShareClickListener.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ListView
import com.uncopt.android.filebrowser.Drawable2
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.mime.ActivityEntry
import com.uncopt.android.filebrowser.mime.MimeType
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.filebrowser.sdk.AlertDialog
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.getDrawable
import com.uncopt.android.findView

typealias CreatePopupDialogDialog = PopupDialog

class PopupDialog(val mimeType: MimeType?, val uri: String, val resolveInfos:List<ActivityEntry>,
                               private val context:Context, baseContext:Context) : AlertDialog (baseContext) {
    /**
     * Exposes the private context given to the constructor, which the title and the list use, as
     * distinct from the base context passed to AlertDialog.
     */
    val hostContext: Context get() = context

    override fun getTitle(): String {
        return context.getString(StringRes.open_with)!!
    }

    override fun getMessage(): String? {
        return null
    }

    override fun hideCommands(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val decorView = getWindow()?.getDecorView()
        // Only a specific mime type gets the extra button in the dialog's title bar
        if (decorView!=null && mimeType!=null && mimeType!=MimeTypeRegistry.instance.defaultType) {
            val activity = FileBrowserInstance.instance.activity
            val button = findView(decorView, ViewIds.overflow) as ImageView
            // Density comes from the dialog's own context; a missing context or missing resources
            // throws NullPointerException instead of skipping the button.
            val scale = getContext()?.getResources()?.getDisplayMetrics()?.density ?: throw NullPointerException()
            // 8 dp in pixels, rounded; at density 2.0 the padding is 16 px on each side.
            val marginPx = Math.round(8*scale)
            button.setVisibility(View.VISIBLE)
            // The drawable is null, leaving the button without an image, if the activity has no
            // application.
            button.setImageDrawable(activity.getApplication()?.let { getDrawable(it, Drawables.IC_MENU_ADD) })
            button.setPadding(marginPx, marginPx, marginPx, marginPx)
            // The same decor view is fetched again, and the click listener is set only when it is
            // present.
            val popupView = getWindow()?.getDecorView()
            if (popupView!=null) {
                val listView = findView(popupView, ViewIds.dialog_list) as ListView
                val resolveInfoAdapter = listView.getAdapter() as ResolveInfoAdapter
                button.setOnClickListener(ShareClickListener(this, listView, resolveInfoAdapter, activity, popupView))
            }
        }
    }

    override fun createCustomView(view: View?): View? {
        val customView = LayoutInflater.from(context)?.inflate(LayoutIds.list_dialog,
                view?.findViewById<View>(android.R.id.custom) as? ViewGroup, false) ?: throw NullPointerException()
        val checkbox = findView(customView, ViewIds.dialog_check) as CheckBox
        val listView = findView(customView, ViewIds.dialog_list) as ListView
        val resolveInfoAdapter = ResolveInfoAdapter(context, resolveInfos)
        // A transparent selector and background mean no highlight or fill is drawn over the
        // dialog's own background; SharePopupDialog sets up its list the same way.
        listView.setSelector(Drawable2.transparent)
        listView.setBackgroundResource(Drawable2.transparent)
        listView.setAdapter(resolveInfoAdapter)
        listView.setOnKeyListener(DialogKeyListener(listView, this))
        listView.setOnItemClickListener(PopupItemClickListener(this, listView, this, checkbox))
        return customView
    }
}
