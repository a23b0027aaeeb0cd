/*
 * While the edit text holds pending aborts, a touch-down cancels them, drops focus and consumes
 * the event; otherwise touches pass through.
 */
package com.uncopt.android.filebrowser.ui

import android.view.MotionEvent
import android.view.View

class AbortTouchListener(private val editText: CancelableEditText) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (editText.aborts.isNotEmpty()) {
            if (event?.action == MotionEvent.ACTION_DOWN) {
                editText.cancel()
                editText.clearFocus()
                return true
            }
        }

        return false
    }
}
