/*
 * Hands a click to the browser's shared handler as a DROPDOWN message whose obj is the array [tag,
 * view], and the handler does the actual work.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

import android.os.Message
import android.view.View
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.message.What

/**
 * 下拉菜单点击
 */
class DropdownClickListener(private val view: View, private val tag: Any): View.OnClickListener {

    override fun onClick(v: View?) {
        val message = Message()
        message.obj = arrayOf<Any>(tag,view)
        message.what = What.DROPDOWN.value
        FileBrowserInstance.handler.sendMessage(message)
    }
}
