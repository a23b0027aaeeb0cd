/*
 * Turns ACTION_SCROLL events into a call to ListAdapterView.scrollBy and consumes them; all other
 * events are left unhandled.
 */
package com.uncopt.android.widget

import android.view.MotionEvent
import android.view.View

class GenericMotionListener(private val listView: ListAdapterView) : View.OnGenericMotionListener {
    
    override fun onGenericMotion(view: View?, event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_SCROLL) {
            // Example: an axis value of 1 with a 96 px row height gives -96, which scrolls toward
            // the content top.
            ListAdapterView.scrollBy(listView,
                    -(event.getAxisValue(MotionEvent.AXIS_VSCROLL) * listView.rowHeight))
            return true
        }
        return false
    }
}
