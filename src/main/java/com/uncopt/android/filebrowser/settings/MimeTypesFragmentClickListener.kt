/*
 * On a view click, creates a new MimeTypesFragment and posts it in a START_FRAGMENT_PREFERENCE
 * message to the shared FileBrowserInstance handler, which performs the display.
 */
package com.uncopt.android.filebrowser.settings

import android.os.Message
import android.view.View

import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.message.What

class MimeTypesFragmentClickListener() : View.OnClickListener {
    override fun onClick(v: View?) {
        // Each click creates a separate fragment instance.
        val pTS = MimeTypesFragment()
        val msg = Message()
        msg.what = What.START_FRAGMENT_PREFERENCE.value
        msg.obj = pTS
        FileBrowserInstance.instance.handler.sendMessage(msg)

    }
}
