/*
 * Builds a list adapter by running the push task; the root path argument is ignored.
 */
package com.uncopt.android.filebrowser

import android.widget.ListAdapter
import com.uncopt.android.filebrowser.sdk.PushTaskObject

internal class PushListAdapterAction(private val task: PushTaskObject) : (String) -> ListAdapter {
    override fun invoke(rootPath: String) = task.run()
}
