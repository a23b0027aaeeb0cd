/*
 * On click, schedules QueryResolveFunction to find more apps and passes its result to
 * ResultsFunction; both read this listener's fields through their owner reference.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.ListView
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.schedule

class ShareClickListener (val dialog: CreatePopupDialogDialog, val listView: ListView,
        val adapter: ResolveInfoAdapter, val activity: FragmentActivity,
            val anchorView: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        TaskExecutors.instance.schedule(QueryResolveFunction(this), resultsWith = ResultsFunction(this))
    }
}
