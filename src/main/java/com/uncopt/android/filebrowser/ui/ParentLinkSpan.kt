/*
 * Text span for a parent link: a click resolves the URI parentLevel - 1 steps above uri through
 * the URI's plugin on the task executors and gives the result to a BrowseResultHandler for the
 * clicked view's stack, while drawing always underlines and uses the link color only while
 * pressed.
 */
package com.uncopt.android.filebrowser.ui

import android.app.Activity
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import android.view.View
import com.uncopt.android.filebrowser.PluginManager
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.TaskScheduler
import java.util.Date

class ParentLinkSpan(
    val activity: Activity,
    val uri: String,
    val parentLevel: Int
) : CharacterStyle(), UpdateAppearance {

    var pressed: Boolean = false

    fun onClick(widget: View?) {
        widget?.let {
            val stack = StackManager.instance.stackForView(it)
            // Recorded at click time, before the lookup runs, and carried through the handler to
            // runTask.
            val origin = Date().time
            val brh = BrowseResultHandler(this, origin, stack)
            TaskScheduler.schedule(TaskExecutors.instance, {
                    val plugin = PluginManager.instance.getPluginForUri(uri)
                    var parentUri: String? = uri
                    var level = parentLevel
                    // Climbs one level per remaining step; without a plugin the result is null
                    while (--level > 0 && parentUri != null) {
                        if (plugin != null)
                            parentUri = plugin.parentUri(parentUri!!)
                        else
                            parentUri = null
                    }
                    parentUri
                },
                onResult = brh::onPathResolved
            )
        }
    }

    override fun updateDrawState(ds: TextPaint?) {
        // ds may be null, so both changes are guarded.
        if (ds != null && pressed) {
            ds.color = ds.linkColor
        }
        ds?.isUnderlineText = true
    }

}
