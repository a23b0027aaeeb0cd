/*
 * Shows a preference's dialog from an inflated layout with a title, a message, custom content and
 * two buttons, rather than from a stock alert builder. Clicking either button records which one
 * was pressed and dismisses the dialog. The dismiss listener then clears the stored dialog and
 * reports a positive or negative result to onDialogClosed. Subclasses shape the dialog through
 * needInputMethod, buildCustomView, hideCommands and onBindDialogView. While the dialog is
 * showing, its window state is saved in SavedState and handed back to showDialog on restore, so
 * the dialog reappears after the preference is recreated.
 */
package com.uncopt.android.filebrowser.sdk

import android.R
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.uncopt.callSafely
import com.uncopt.android.findView
import com.uncopt.android.wrapContent

open class DialogPreference : HoloPreference, DialogInterface.OnDismissListener, PreferenceManager.OnActivityDestroyListener,
        View.OnClickListener {

    public var dialogTitle: CharSequence? = null
    public var dialogMessage: CharSequence? = null
    public var dialogIcon: Drawable? = null
    public var positiveButtonText: CharSequence? = null
    public var negativeButtonText: CharSequence? = null

    /**
     * Set in showDialog and cleared in onDismiss; onClick, onActivityDestroy and
     * onSaveInstanceState read it to tell whether a dialog is open.
     */
    public var dialog: Dialog? = null
    /**
     * Reset to negative on every showDialog, so a dismissal not caused by button1 reports a
     * negative result.
     */
    public var whichButtonClicked: Int = DialogInterface.BUTTON_NEGATIVE

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

    override fun toString(): String {
        return super.toString()
    }

    override fun setTitle(titleResId: Int) {
        super.setTitle(titleResId)
        // Keeps the dialog title in step with the preference title by resolving the resource id to
        // its string here.
        dialogTitle = context?.resources?.getString(titleResId)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        dialogTitle = title
    }

    /**
     * Prevents a second dialog from opening when the preference is clicked while one is already
     * showing.
     */
    protected override fun onClick() {
        var isShowing = false
        if (dialog != null) {
            isShowing = dialog?.isShowing ?: false
        }
        if (!isShowing) {
            showDialog(null)
        }
    }

    protected open fun needInputMethod(): Boolean {
        return false
    }

    protected open fun buildCustomView(): View? {
        return null
    }

    protected open fun hideCommands(): Boolean {
        return false
    }

    private fun forceSoftInputVisible(dialog: Dialog) {
        val window = dialog.window
        window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    /**
     * state is the dialog's saved window state when called from onRestoreInstanceState, or null
     * after a plain click.
     */
    protected fun showDialog(state: Bundle?) {
        whichButtonClicked = DialogInterface.BUTTON_NEGATIVE
        // The layout is built and filled first; onBindDialogView may then hide the message view
        // before the layout is attached.
        val dialogLayout = createDialogLayout()
        if (dialogLayout != null) {
            onBindDialogView(dialogLayout)
        }
        val context = context
        val app = context?.app!!
        val newdlg = Dialog(context)
        // The layout carries its own title view, so the window title is removed;
        // requestWindowFeature must be called before setContentView.
        newdlg.requestWindowFeature(Window.FEATURE_NO_TITLE)
        var window = newdlg.window
        window?.setBackgroundDrawable(getDrawable(app, Drawables.DIALOG))
        newdlg.setContentView(dialogLayout!!)
        callSafely(CheckedPositionMapper(this, this))
        // Restoring happens after setContentView so the saved view state can find the inflated
        // views.
        if (state != null) {
            newdlg.onRestoreInstanceState(state)
        }
        if (needInputMethod()) {
            forceSoftInputVisible(newdlg)
        }
        newdlg.setOnDismissListener(this)
        // On a screen with density 2.0, the width set below becomes Math.round(600.0) = 600
        // pixels.
        val density = context?.resources?.displayMetrics?.density!!
        // fixed width of 300dp, height wraps the content
        window?.setLayout(Math.round(300f * density), wrapContent)
        // The dialog is stored before show so that later clicks see it as showing.
        dialog = newdlg
        newdlg.show()
    }

    private fun createDialogLayout(): View? {
        val context = context
        val app = context?.app!!
        // A fresh layout is inflated for each dialog, so no views carry over from a previous
        // dialog.
        val dialogLayout = app.getLayout(Layouts.DIALOG, null)
        val btPositive = dialogLayout.findView<TextView>(R.id.button1)
        val btNegative = dialogLayout.findView<TextView>(R.id.button2)
        btPositive.setOnClickListener(this)
        btNegative.setOnClickListener(this)
        // A null button text leaves the label that the layout defines.
        if (positiveButtonText != null) {
            btPositive.text = positiveButtonText
        }
        if (negativeButtonText != null) {
            btNegative.text = negativeButtonText
        }
        val message = dialogLayout.findView<TextView>(R.id.message)
        val title = dialogLayout.findView<TextView>(R.id.title)
        // Set unconditionally, so a null dialogTitle leaves the title view empty.
        title.text = dialogTitle
        if (dialogMessage != null) {
            message.text = dialogMessage
        }
        val value = dialogLayout.findView<ViewGroup>(R.id.custom)
        val customView = buildCustomView()
        if (customView != null) {
            value.addView(customView)
        }
        // Only the view with id button3 is hidden; button1 and button2 keep their click listeners.
        if (hideCommands()) {
            val view = dialogLayout.findView<View>(R.id.button3)
            view.visibility = View.GONE
        }
        return dialogLayout
    }

    /**
     * Hides the message view when the message is null or empty and shows it otherwise, writing the
     * visibility only when it changes.
     */
    protected open fun onBindDialogView(view: View) {
        val dialogMessageView = view.findViewById<View>(R.id.message)
        if (dialogMessageView != null) {
            val message = dialogMessage
            var newVisibility = View.GONE
            if (!TextUtils.isEmpty(message)) {
                if (dialogMessageView is TextView) {
                    dialogMessageView.text = message
                }
                newVisibility = View.VISIBLE
            }
            if (dialogMessageView.visibility != newVisibility) {
                dialogMessageView.visibility = newVisibility
            }
        }
    }

    override fun onClick(v: View?) {
        // Any view other than button1, including a null view, counts as a negative click.
        whichButtonClicked = if (v != null && v.id == R.id.button1) {
            DialogInterface.BUTTON_POSITIVE
        } else {
            DialogInterface.BUTTON_NEGATIVE
        }
        dialog?.dismiss()
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // The reference is cleared before onDialogClosed, so overriding code sees no open dialog.
        callSafely(CheckedIdMapper(this, this))
        this.dialog = null
        onDialogClosed(whichButtonClicked == DialogInterface.BUTTON_POSITIVE)
    }

    protected open fun onDialogClosed(positiveResult: Boolean) {}

    override fun onActivityDestroy() {
        val dialog = this.dialog
        // Dismissing here triggers onDismiss, which reports whatever whichButtonClicked holds,
        // normally negative.
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    /**
     * The state is wrapped only while a dialog is showing; otherwise the plain super state is
     * returned, and onRestoreInstanceState tells the two cases apart by class.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        if (dialog == null || !dialog!!.isShowing) {
            return superState
        }

        val myState = SavedState(superState)
        myState.isDialogShowing = true
        myState.dialogState = dialog?.onSaveInstanceState()
        return myState
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // The class check is exact, so a state of any other class, including a subclass of
        // SavedState, goes straight to the superclass.
        if (state == null || state.javaClass != SavedState::class.java) {
            super.onRestoreInstanceState(state)
            return
        }

        val myState = state as SavedState

        super.onRestoreInstanceState(myState.superState)
        // Reopens the dialog and passes it the saved window state so it can restore that state.
        if (myState.isDialogShowing) {
            showDialog(myState.dialogState)
        }
    }

}
