/*
 * Turns a click into a dropdown message holding the bound item and the clicked view, posted to the
 * app's handler.
 */
package com.uncopt.android.filebrowser.sdk

import android.os.Message
import android.view.View
import com.uncopt.android.filebrowser.threading.getHandler

internal class ViewClickListener(private val owner: SdkPlugin, private val _item: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        val msg = Message()
        // A null view throws here, before any message is sent.
        msg.obj = arrayOf<Any>(_item, view!!)
        msg.what = Plugin.MESSAGE_DROPDOWN
        owner.app.getHandler().sendMessage(msg)
    }
}
