/*
 * Builds the body of a details dialog for one FileInfo, showing its name, modification time, mode
 * string and size, plus a hash row for readable regular files. Directories and readable files each
 * start a background task through TaskScheduler. The task's handle, or null for unreadable files,
 * goes to the dismiss listener registered at the end of createCustomView. The name and hash text
 * views get long-click and key listeners that hold this dialog. popupCopy shows a one-button copy
 * popup at a text view's window position and keeps it in mPopup.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.R
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.uncopt.android.TrackingPopupWindow
import com.uncopt.android.filebrowser.Color2
import com.uncopt.android.filebrowser.Drawable2
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.format.formatDateTime
import com.uncopt.android.filebrowser.plugin.filesystem.FileInfo
import com.uncopt.android.filebrowser.sdk.AlertDialog
import com.uncopt.android.findView
import com.uncopt.android.matchParent
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.TaskScheduler
import com.uncopt.android.uri.UriUtils
import com.uncopt.android.wrapContent
import com.uncopt.callSafely

class DetailsDialog(val fileInfo: FileInfo) :
    AlertDialog(FileBrowserInstance.instance.activity) {

    /**
     * Most recent popup built by popupCopy, assigned just before it is shown; being internal,
     * other code in the module can reach it.
     */
    internal var mPopup: PopupWindow? = null

    override fun createCustomView(dialogView: View?): View? {
        val context = FileBrowserInstance.instance.context

        // The dialog's custom container is used only for layout params, since attachToRoot is
        // false and the caller attaches the returned view; the non-null assertion throws if
        // inflation gives null.
        val view= LayoutInflater
                .from(context)
                ?.inflate(
                        LayoutIds.details,
                        dialogView?.findViewById(R.id.custom) as? ViewGroup,
                        false
                    )!!

        val nameText = view.findView<TextView>(ViewIds.file_name)
        nameText.setOnLongClickListener(CopyOnLongClickListener(this,nameText))
        nameText.setOnKeyListener(CopyOnKeyListener(this,nameText))
        // The displayed name is taken from fileInfo's string form through UriUtils, not from a
        // separate name field.
        nameText.text = UriUtils.getFileName(fileInfo.toString())

        view.findView<TextView>(ViewIds.last_modification_date).text = formatDateTime(fileInfo.lastModified)
        view.findView<TextView>(ViewIds.file_permissions).text = fileInfo.modeStr

        val sizeText = view.findView<TextView>(ViewIds.file_size)
        val sizeDetailsText = view.findView<TextView>(ViewIds.file_size_details)
        val md5Container = view.findView<View>(ViewIds.file_md5_container)

        // handle is the scheduled task's handle for directories and readable files and null for
        // unreadable files; it is later passed to the dismiss listener.
        val handle= if (fileInfo.isDirectory) {
            // Directories get no hash row, and their size is computed by a scheduled task instead
            // of being read from displayLength.
            md5Container.visibility = View.GONE

            TaskScheduler.schedule(
                TaskExecutors.instance,
                SizeLoader(this),
                resultHandler = SizeResultHandler(context,sizeDetailsText, sizeText),
                clearHandler = ClearTextHandler(sizeText)
            )
        } else {
            // Regular files hide the size details line whether or not they can be read.
            sizeDetailsText.visibility = View.GONE

            if (fileInfo.canRead()) {
                md5Container.visibility = View.VISIBLE

                val hashText = view.findView<TextView>(ViewIds.file_md5)
                hashText.setOnLongClickListener(CopyLongClickListener(this,hashText))
                hashText.setOnKeyListener(DetailsMenuKeyListener(this,hashText))

                // The size is filled in synchronously, before the hash task is scheduled.
                sizeText.text = fileInfo.displayLength
                TaskScheduler.schedule(
                    TaskExecutors.instance,
                    HashLoader(this),
                    resultHandler = HashResultHandler(hashText),
                    clearHandler = ClipboardCopyListener(hashText)
                )
            } else {
                // Unreadable files get neither a hash row nor a task, so handle becomes null.
                md5Container.visibility = View.GONE
                null
            }
        }

        // A weight of 1.0 lets the body take the remaining space in a LinearLayout parent.
        view.layoutParams =LinearLayout.LayoutParams(wrapContent, wrapContent, 1.0f)

        // Registered only after the branch above, so the listener receives the final handle,
        // including null.
        setOnDismissListener(DetailsDismissListener(this,handle))

        return view
    }

    override fun getTitle(): String {
        // context!! throws if the dialog has no context yet.
        return context!!.getString(StringRes.details)
    }

    override fun getMessage(): Nothing? {
        return null
    }

    internal fun popupCopy(textView: TextView) {
        // Runs DetailsPopupDismissAction through callSafely before a new popup is built.
        callSafely(DetailsPopupDismissAction(this))

        val context =context!!
        val popupWindow = TrackingPopupWindow(context, null, 0).apply {
            isOutsideTouchable = true
            setBackgroundDrawable(context.resources.getDrawable(Drawable2.dialog))
        }
        // Converts 8 dp to pixels and rounds; for example, density 2.0 gives 16.
        val padding = Math.round(textView.context?.resources?.displayMetrics!!.density * 8)

        // The frame, not the inner TextView, carries the stateful background and the click
        // listener that does the copy.
        val buttonScrollView = FrameLayout(context).apply {
            setBackgroundResource(Drawable2.stateful)
            setOnClickListener(CopyTextClickListener(popupWindow,textView,context))
        }

        val button = TextView(context).apply {
            setPadding(padding, padding, padding, padding)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            minEms = 5
            setTextColor(context.resources.getColorStateList(Color2.text))
            isFocusable = true
            // The button can take key focus but not touch focus.
            isFocusableInTouchMode = false
            setText(StringRes.copy)
        }
        buttonScrollView.addView(button,ViewGroup.LayoutParams(matchParent, wrapContent))

        popupWindow.contentView = buttonScrollView
        popupWindow.setWindowLayoutMode(wrapContent, wrapContent)
        popupWindow.setOnDismissListener(PopupDismissListener(this,popupWindow))
        mPopup = popupWindow

        // Show the popup over the text view it copies from
        val xy = IntArray(2)
        // getLocationInWindow fills xy with window coordinates, and NO_GRAVITY puts the popup's
        // top-left corner there, over the text view.
        textView.getLocationInWindow(xy)
        popupWindow.showAtLocation(
                textView, Gravity.NO_GRAVITY, xy[0], xy[1]
        )
    }
}
