/*
 * When a row's animation finishes, drops its entry from the adapter, hides and tags any view still
 * showing it, then refreshes the list.
 */
package com.uncopt.android.filebrowser.ui

import android.view.View
import android.view.animation.Animation
import com.uncopt.android.filebrowser.ViewIds

internal class AdapterAnimationEndListener(private val adapter: ProcessAdapter, private val entry: TimedEntry<Map.Entry<Runnable, Map<String, String>>>) : Animation.AnimationListener
{
	override fun onAnimationEnd(animation: Animation?)
	{
		adapter.items.remove(entry)
		// No view may be found for the entry; the two updates below are then skipped.
		val view = adapter.findViewFor(entry)
		view?.visibility = View.GONE
		view?.setTag(ViewIds.processview_tag, true)
		adapter.notifyDataSetChanged()
	}

	override fun onAnimationRepeat(animation: Animation?)
	{
	}

	override fun onAnimationStart(animation: Animation?)
	{
	}
}
