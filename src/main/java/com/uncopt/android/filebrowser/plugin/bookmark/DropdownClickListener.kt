/*
 * Forwards a click to the browser's handler as a DROPDOWN message whose obj is the pair [item,
 * view], so the dropdown is handled later on the handler's looper, not inside the click callback.
 */
package com.uncopt.android.filebrowser.plugin.bookmark

import android.os.Message
import android.view.View
import com.uncopt.android.filebrowser.FileBrowser
import com.uncopt.android.filebrowser.message.What

internal class DropdownClickListener(private val browser: FileBrowser, private val item: Any?, private val view: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        val message = Message()
        message.obj = arrayOf(item, view)
        message.what = What.DROPDOWN.value
        browser.handle()!!.sendMessage(message)
    }
}
