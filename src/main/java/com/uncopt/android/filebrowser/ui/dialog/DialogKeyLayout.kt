/*
 * Routes key events for a dialog: the layout handles an event itself only when its key code equals
 * one of the two action constants. Every other event, including a null one, goes to the wrapped
 * view.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout

class DialogKeyLayout(private val context: Context, private val view: View, superContext: Context) : FrameLayout(superContext) {

    /**
     * キーコードがACTION_UP/ACTION_DOWNと一致する場合のみ自身で処理し、それ以外はviewへ転送する
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        val keyCode = event?.keyCode
        return if (keyCode == KeyEvent.ACTION_UP || keyCode == KeyEvent.ACTION_DOWN) { super.dispatchKeyEvent(event) } else { forwarded(event) }
    }

    private fun forwarded(e: KeyEvent?) = view.dispatchKeyEvent(e)
}
