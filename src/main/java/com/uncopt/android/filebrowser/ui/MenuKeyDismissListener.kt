/*
 * Closes the popup menu when Escape, Back or Menu is released. The popup is held in a shared
 * mutable reference, so dismissal clears it for any other holder.
 */
package com.uncopt.android.filebrowser.ui

import android.view.KeyEvent
import android.view.View
import android.widget.PopupWindow
import kotlin.jvm.internal.Ref

internal class MenuKeyDismissListener(private val menuItemList: MenuItemListView, private val popupRef: Ref.ObjectRef<PopupWindow?>) : View.OnKeyListener {

    override fun onKey(v:View?, keyCode:Int, event:KeyEvent?) : Boolean {
        // Acting only on key-up lets the down event pass through unhandled.
        if (event?.action == KeyEvent.ACTION_UP) {
            when (keyCode) {
                KeyEvent.KEYCODE_ESCAPE, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU -> {
                    // Detaches itself so further keys are not routed here once dismissal starts.
                    menuItemList.setOnKeyListener(null)
                    if (popupRef.element!=null) {
                        (popupRef.element)!!.dismiss()
                        popupRef.element = null
                    }
                    return true
                }
            }
        }
        // Other keys return false so normal handling continues.
        return false
    }
}
