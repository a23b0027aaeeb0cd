/*
 * Starts a search in the list shown for the action bar's adapter. It returns early unless a
 * plugin, an adapter and a click-handling list view all exist. It then pushes a task onto the
 * adapter's stack that builds the search adapter through CreateSearchAdapterFunction.
 */
package com.uncopt.android.filebrowser.ui

import android.view.View
import android.view.ViewGroup
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.getStack
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.stack.StackPushTask
import com.uncopt.android.findView
import com.uncopt.android.task.TaskScheduler
import com.uncopt.android.task.scheduleTask
import com.uncopt.android.uri.UriUtils

internal class SearchAction(val actionBar: TopActionBar): () -> Unit {

	@Suppress("NOTHING_TO_INLINE")
	private inline fun search() {
		val plugin = actionBar.plugin
		if(plugin == null)
			return
		// Smart-casts the bar so that adapter can be reached; a bar of any other type makes this
		// cast throw.
		actionBar as OverflowActionBar
		if(actionBar.adapter == null)
			return
		val adapter = actionBar.adapter!!
		val stackId = adapter.getStack()
		val stack = StackManager.stackById(stackId)
		// Finds the stack's view by its id, then the child in it tagged with the adapter's string
		// form.
		val view = findView<View>(FileBrowserInstance.activity, stack.id).findViewWithTag<View>(actionBar.adapter.toString())
		val listView = if(view != null) view.findView(ViewIds.adapter_view) as CommonListAdapterView else null
		// Only lists that react to item clicks can be searched
		if(listView?.onItemClickListener == null)
			return
		val bar = actionBar.parent as ViewGroup
		val searchBar = bar.findView<View>(ViewIds.search_bar)
		// The query is the adapter's string form with a search parameter added through UriUtils.
		val query = UriUtils.appendQueryParam(actionBar.adapter!!.toString(), "search")
		val pushTask = StackPushTask(
			StackManager.stackById(stackId),
			query,
			CreateSearchAdapterFunction(this, query, plugin, stack, stackId)
		)
		val task = TaskScheduler.scheduleTask(pushTask)
	}

	override fun invoke() {
		return this.search()
	}

}
