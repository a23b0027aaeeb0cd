/*
 * Shows a preference as a button labelled with the preference title. A click runs two steps
 * through callSafely: a PreferenceScreenFinder built from the click handler, then a
 * PerformClickInvoker given that handler and the screen the first step returned.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.preference.PreferenceScreen
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import com.uncopt.android.findView
import com.uncopt.callSafely

open internal class ButtonPreference(context: Context?, attrs: AttributeSet?) :
                               HoloPreference(context, attrs) {

  init {
    val app = if (context != null) getApp(context) else null
    // A null context reaches app!! and fails construction with a NullPointerException; the layout
    // id is looked up through the app at run time.
    layoutResource = getLayoutId(app!!, Layouts.BUTTON_LAYOUT_ID)
  }

  override fun onBindView(view: View?) {
    super.onBindView(view)
    val b = findView(view!!, android.R.id.button1) as Button
    b.text = title
    b.setOnClickListener(object : ButtonBindViewHandler(this@ButtonPreference) {
      override fun onClick(v: View?) {
        // The cast throws if the finder step yields null or a non-PreferenceScreen value, so the
        // second step never runs then.
        val prefScreen = callSafely(PreferenceScreenFinder(this)) as PreferenceScreen
        val performed = callSafely(PerformClickInvoker(this,
                                                       prefScreen)) as Boolean
      }
    })
  }

}
