package com.uncopt.android.filebrowser.sdk

import android.R
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.uncopt.android.findView

/**
 * Custom alert dialog with OK, Cancel and optional No buttons.  Clicks on the buttons call back
 * into methods that subclasses can override.
 *
 * To use the class, 
 * <ol>
 *   <li>implement a subclass of this class</li>
 * </ol>
 *
 * Its window takes the Holo dialog theme with a minimum width: the dialog theme of the app's theme has none, and
 * would leave each dialog only as wide as its content.
 */
abstract class AlertDialog(context: Context): Dialog(context, R.style.Theme_Holo_Dialog_MinWidth) {
	protected abstract fun getTitle(): String
    protected abstract fun getMessage(): String?

	protected open fun showNoOption(): Boolean {
		return false
	}

	protected open fun showCancelOption(): Boolean {
		return true
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Must run before setContentView below; Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE)

        val context = getContext()
        // Throws if no app object is found for this context.
        val browserApp = getApp(context)!!

        val w = getLayout(browserApp, Layouts.DIALOG, null)

		val b1 = w.findView<TextView>(R.id.button1)
		val b2 = w.findView<TextView>(R.id.button2)
		val bLayout = w.findView<ViewGroup>(R.id.button3)
		// The No button is the third child of the button row; the layout must contain it or this
		// throws.
		val noB = bLayout.getChildAt(2)!!

		// Hiding the row hides every command, but button2's visibility is still set below either
		// way.
		if (hideCommands()) {
			bLayout.setVisibility(View.GONE)
		} else {
			if (showNoOption()) {
				// Cancel and No children are revealed together, only when the No option is wanted.
				val cancelB = bLayout.getChildAt(1)!!
				cancelB.setVisibility(View.VISIBLE)
				noB.setVisibility(View.VISIBLE)
			}
		}

		if (showCancelOption()) {
			b2.setVisibility(View.VISIBLE)
		} else {
			b2.setVisibility(View.GONE)
		}

		val messageView = w.findView<TextView>(R.id.message)
		
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)

        val message = getMessage()
		if (message != null) {
			messageView.setText(message)
		} else {
			messageView.setVisibility(View.GONE)
		}

		w.findView<TextView>(R.id.title).setText(getTitle())

		//  check for custom view
		val cView = createCustomView(w)
		// Appended to R.id.custom; a view has one parent, so createCustomView must return a new
		// view on each call.
		if (cView != null) {
			val ll = w.findView<ViewGroup>(R.id.custom)
			ll.addView(cView)
		}

		setContentView(w)

		b1.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				onOkClick(v)

				// Checked after onOkClick, so the subclass acts before the dialog may close.
				if (dismissOnOkClick(v)) {
					dismiss()
				}
			}
		})

		b2.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				onCancelClick(v)
				dismiss()
			}
		})

		// Without the No option the third button gets no listener.
		if (showNoOption()) {
			noB.setOnClickListener(object : View.OnClickListener {
				override fun onClick(v: View?) {
					onNoClick(v)
					dismiss()
				}
			})
		}
	}

	/**
	 * Subclass can override this method to provide a custom view for the alert.
     *
	 * @return null if there is no custom view.  The custom view created cannot be used elsewhere since a single view can only
	 * be attached to a single parent only.
	 */
    protected open fun createCustomView(dialogView: View?): View? {
		return null
	}

	protected open fun hideCommands(): Boolean {
		return false
	}

    /**
     * Called when the user click OK button, before the dialog is dismissed.  The dialog is dismissed afterwards only
     * if `dismissOnOkClick` returns true.
     *
     * @param v the view whose was clicked
     */
    open fun onOkClick(v: View?) {}

    /**
     * Called when the user click cancel button, before the dialog is dismissed.
     *
     * @param v the view whose was clicked
     */
    open fun onCancelClick(v: View?) {}

    /**
     * Called when the user click No button, before the dialog is dismissed.
     *
     * @param v the view whose was clicked
     */
    open fun onNoClick(v: View?) {}

	/**
	 * Returns the view associated with the OK button.
	 */
	fun getOkButton(): View {         
		// Throws if the dialog has no window or no view with this id.
		return window?.decorView?.findView<TextView>(R.id.button1)!!
	}
	
	/**
	 * Returns the view associated with the Cancel button.
	 */
    fun getCancelButton(): View {
        return window?.decorView?.findView<TextView>(R.id.button2)!!
    }

	/**
	 * Returns the view associated with the No button.
	 */
    fun getNoButton(): View {
        return window?.decorView?.findView<ViewGroup>(R.id.button3)!!
                .getChildAt(2)!!
    }

	/**
	 * Returns the view associated with the message view.
	 */
    fun getMessageView(): View {
        return window?.decorView?.findView<TextView>(R.id.message)!!
    }

    open fun dismissOnOkClick(v: View?): Boolean {
        return true
    }
}
