/*
 * Renders a two-state preference with a checkbox in the row's widget frame. onCreateView builds
 * the row through the superclass, makes the frame visible and adds a CheckBox drawn with the app's
 * check drawable. onBindView then copies the preference's checked value into the view with id
 * android.R.id.checkbox, if that view is Checkable.
 */
package com.uncopt.android.filebrowser.sdk

import android.app.Application
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Checkable
import com.uncopt.android.createMarginLayoutParams
import com.uncopt.android.findView
import com.uncopt.android.wrapContent

internal class CheckBoxPreference(context: Context?, attrs: AttributeSet?) :
                                 TwoStatePreference(context, attrs) {

  override fun onBindView(view: View?) {
    super.onBindView(view)
    val checkboxView = view?.findViewById<View>(android.R.id.checkbox)
    // A missing or non-Checkable view is skipped without error.
    if (checkboxView is Checkable) {
      checkboxView.isChecked = checked
    }
  }

  override fun onCreateView(parent: ViewGroup?): View? {
    val context: Context? = context
    // As in construction, a null context throws here before any view is made.
    val app: Application = (if (context != null) getApp(context) else null)!!

    val view = super.onCreateView(parent)

    // If the superclass returns no view, every frame step below is skipped and null is returned.
    val widgetFrame_ = view?.let {
      findView(it, getId(app, Ids.PREFERENCE_WIDGET_FRAME)) as ViewGroup
    }

    widgetFrame_?.setVisibility(View.VISIBLE)

    val c = object : CheckBox(context, null) {

      override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Toggle the preference when Enter or D-pad center is pressed.
        if (event?.action == KeyEvent.ACTION_DOWN) {
          val key = event?.keyCode
          if (key == KeyEvent.KEYCODE_ENTER ||
              key == KeyEvent.KEYCODE_DPAD_CENTER) {
            // Enter or D-pad center flips the preference's own checked value, not just the box.
            this@CheckBoxPreference.checked = !this@CheckBoxPreference.checked
          }
        }
        // The event still goes to CheckBox's default handling after any toggle above.
        return super.dispatchKeyEvent(event)
      }
    }
    c.setButtonDrawable(getDrawable(app, Drawables.BTN_CHECK))
    // The box is sized to wrap its content in both directions inside the frame.
    widgetFrame_?.addView(c,
                          widgetFrame_?.createMarginLayoutParams(wrapContent,
                                                                 wrapContent)
                          as ViewGroup.LayoutParams)
    return view
  }
}
