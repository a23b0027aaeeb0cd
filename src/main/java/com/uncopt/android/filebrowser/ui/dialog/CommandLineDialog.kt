/*
 * A command-line dialog. createCustomView inflates the command layout and gives its editor
 * listener the prompt label, the output buffer and the buffer's scroll view. onStart then fills
 * the prompt from pwd, shows the close and overflow icons, and stretches the window to full
 * height. The overflow icon leads to popupHistory, which builds the history navigation menu, and
 * showPopupWindow then measures and anchors it. mHistory, mHistoryIndex and mHistoryWindow are
 * internal, and the listener and stepper objects each receive this dialog, so these fields form
 * the state shared with them.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import com.uncopt.android.createFrameLayoutParams
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.AlertDialog
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility
import com.uncopt.android.filebrowser.ui.ListViewParams
import com.uncopt.android.filebrowser.ui.MenuItemListView
import com.uncopt.android.findView
import com.uncopt.android.matchParent
import com.uncopt.android.wrapContent
import java.util.LinkedList

class CommandLineDialog(context: Context, var pwd: String)
    : AlertDialog(context) {


    internal val mHistory = LinkedList<String> ()
    internal val MAX = 20

    internal var mHistoryWindow: PopupWindow? = null
    /**
     * Starts at -1, which is below any valid index of mHistory.
     */
    internal var mHistoryIndex = -1;

    /**
     * No message text is shown; the dialog body is only the custom view.
     */
    override fun getMessage(): String? {
        return null
    }

    override fun getTitle(): String {
        // Falls back to the literal when the context is null or the lookup yields null.
        return context?.getString(com.uncopt.android.filebrowser.StringRes.commandline) ?: "Command Line"
    }

    // The dialog's own command buttons are not shown.
    override fun hideCommands(): Boolean {
        return true
    }

    override fun onStart() {
        super.onStart()
        // Without a decor view, none of the prompt, icon or listener wiring happens.
        val decorView = window?.decorView
        if (decorView != null) {
            (findView(decorView, com.uncopt.android.filebrowser.ViewIds.commandLabel) as TextView).text = getPromptLabel(pwd)
            val titleView = findView<View>(decorView, android.R.id.title)
            // Moves the title 100 pixels further right, keeping the other padding.
            titleView.setPadding(titleView.paddingLeft + 100, titleView.paddingTop, titleView.paddingRight, titleView.paddingBottom)

            findView<View>(decorView, com.uncopt.android.filebrowser.ViewIds.dialog_close_separator).visibility = View.VISIBLE
            val closeView = findView(decorView, com.uncopt.android.filebrowser.ViewIds.dialog_close) as ImageView
            closeView.visibility = View.VISIBLE
            val more = (findView(decorView, com.uncopt.android.filebrowser.ViewIds.overflow) as ImageView)
            more.visibility = View.VISIBLE
            val commandLine = (findView(decorView, com.uncopt.android.filebrowser.ViewIds.commandline) as EditText)
            // The overflow listener gets the same command-line EditText, so history entries can be
            // put into the field being typed in.
            more.setOnClickListener(HistoryPopupClickListener(this, commandLine, decorView, more))
            closeView.setOnClickListener(DismissClickListener(this))
        }

        val params = WindowManager.LayoutParams()
        // Copies the current attributes, so only the width and height below change.
        params.copyFrom(window?.attributes)
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
    }

    /**
     * Does nothing, because commands are submitted through the editor action listener attached in
     * createCustomView.
     */
    override fun onOkClick(view: View?) {

    }

    override fun createCustomView(dialogView: View?): View? {

        val con = context
        if (con != null) {
            // Inflated against the custom container only to resolve layout params; with
            // attachToRoot false, the view is not added to that container here.
            var view = LayoutInflater.from(con)?.inflate(com.uncopt.android.filebrowser.LayoutIds.commandline, dialogView?.findViewById(android.R.id.custom) as? ViewGroup, false)
            if (view != null) {
                val buffer = findView(view, com.uncopt.android.filebrowser.ViewIds.command_buffer) as TextView
                // The buffer's direct parent must be a ScrollView, or this cast throws
                // ClassCastException.
                val scrollView = buffer.parent as ScrollView
                val commandLine = (findView(view, com.uncopt.android.filebrowser.ViewIds.commandline) as EditText)
                val commandLabel = (findView(view, ViewIds.commandLabel) as TextView)
                commandLine.setOnEditorActionListener(CommandLineEditorListener(this, scrollView, buffer, commandLabel, con))
            }
            return view
        }
        return null
    }

    internal fun popupHistory(context: Context, overflow: ImageView, commandLine: TextView, max: Int) {
        // Closes any popup that is already open before a new one replaces mHistoryWindow.
        mHistoryWindow?.dismiss()
        // When the history is empty, both entries are built disabled.
        val hasHistory = mHistory.size > 0
        val menu = ArrayList<MenuItem> (mHistory.size)
        menu.add(MenuItem(0, context.getString(com.uncopt.android.filebrowser.StringRes.previous_command) ?: "Previous Command",
            View.VISIBLE, hasHistory, -1, MenuVisibility.ALWAYS, HistoryStepFunction(this, commandLine)))

        menu.add(MenuItem(0, context.getString(com.uncopt.android.filebrowser.StringRes.next_command) ?: "Next Command",
            View.VISIBLE, hasHistory, -1, MenuVisibility.ALWAYS, HistoryStepper(this, commandLine)))

        mHistoryWindow = HistoryPopupWindow(this, context)
        val listView = LayoutInflater.from(context)?.inflate(com.uncopt.android.filebrowser.LayoutIds.menu_listview,null,
            false) as MenuItemListView
        listView?.setupParameters(menu, mHistoryWindow, mapOf( ListViewParams.NAV to true, ListViewParams.CLOSE_ACTION to false))
        showPopupWindow(context, mHistoryWindow, overflow, listView, max)
    }

    private fun showPopupWindow(context: Context, popupWindow: PopupWindow?, overflow: View, listView: View, max: Int): Boolean {
        val res = context.resources

        popupWindow?.setBackgroundDrawable(res.getDrawable(com.uncopt.android.filebrowser.Drawable2.clipped_dialog_rect))
        popupWindow?.isOutsideTouchable = true
        popupWindow?.isFocusable = true
        val dm = context.resources.displayMetrics

        // An unspecified width lets the list take its natural width, while AT_MOST caps the
        // height. For example, with max 600, a list that wants 900 px is measured at no more than
        // 600.
        var widthSpec = View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.UNSPECIFIED)
        var heightSpec = View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.AT_MOST)

        val layout = FrameLayout(context)
        listView.layoutParams = layout.createFrameLayoutParams(wrapContent, wrapContent)
        listView.measure(widthSpec, heightSpec)

        val popWidth = listView.measuredWidth
        val height = listView.measuredHeight

        // The FrameLayout holds the list at exactly the measured height, so the popup's
        // wrap-content height matches it.
        layout.addView(listView, layout.createFrameLayoutParams(matchParent, height))

        popupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow?.contentView = layout
        popupWindow?.width = popWidth
        popupWindow?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // The x offset overflow.width - popWidth lines up the popup's right edge with the icon's
        // right edge. For example, a 48 px icon and a 300 px list give -252.
        popupWindow?.showAsDropDown(overflow, overflow.width - popWidth, 0)
        return true
    }

    /**
     * Appends ">" to the working directory.
     */
    internal fun getPromptLabel(pwd: String) = "$pwd>"
}
