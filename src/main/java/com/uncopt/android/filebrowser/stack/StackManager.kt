/*
 * Coordinates the three browsing stacks (MAIN, LEFT and PICK) from one shared activeStack value.
 * When PICK is active it is handled alone; otherwise MAIN and LEFT are treated as a pair, so the
 * clear, browse, save and restore calls fan out to both. Touch events update activeStack through
 * updateActiveStack, and restoreState can reset it from a saved bundle. The view helpers find a
 * view's stack by walking up its ancestors to the first NoSaveStateFrameLayout; the parent of that
 * layout carries the stack id.
 */
package com.uncopt.android.filebrowser.stack

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Message
import android.preference.PreferenceManager
import android.support.v4.app.FragmentActivity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.plugin.filesystem.mount.MountPoints
import com.uncopt.android.filebrowser.runTask
import com.uncopt.android.task.TaskScheduler
import com.uncopt.android.uri.UriUtils
import java.util.Date

object StackManager {
	/**
	 * Starts as MAIN. Most methods here read it to choose between PICK alone and the MAIN and LEFT
	 * pair.
	 */
	var activeStack = Stack.MAIN
	val instance get() = this
	@get:JvmName("currentStackOf") val currentStack get() = activeStack

	@JvmName("activeStackTo") fun setActiveStack(stack: Stack) {
		activeStack = stack
	}

	fun getStackById(id: Int) = stackById(id)

	operator fun get(stack: Stack, uri: String) = keyForUri(stack, uri)

	private fun exitPopupDialog(activity: FragmentActivity) = ExitPopupDialog(activity, activity)

	fun initialize(context: Context) {
		val preferences = PreferenceManager.getDefaultSharedPreferences(context)
		Stack.MAIN.init(preferences)
		Stack.LEFT.init(preferences)
		Stack.PICK.init(preferences)
	}

	fun clearFragmentsByUris(uris: List<String>) {
		if (uris.isNotEmpty()) {
			Stack.MAIN.clearFragments(uris)
			Stack.LEFT.clearFragments(uris)
			Stack.PICK.clearFragments(uris)
		}
	}

	fun showExitDialog() {
		val activity = FileBrowserInstance.instance.activity
		exitPopupDialog(activity).let { dialog ->
			FileBrowserInstance.instance.handler.sendMessage(Message().apply {
				what = What.START_FRAGMENT_DIALOG.value
				obj = dialog
				data = Bundle().apply {
					putInt("STACKID", activeStack.id)
				}
			})
		}
	}

	/**
	 * The same PICK-or-pair rule applies to clearCurrentFragment, clearAllFragments and
	 * clearHistory below.
	 */
	fun clearCurrentStack() = if (activeStack == Stack.PICK) Stack.PICK.clear() else {
		Stack.MAIN.clear()
		Stack.LEFT.clear()
	}

	fun clearCurrentFragment(uri: String) = if (activeStack == Stack.PICK) Stack.PICK.clearFragment(uri) else {
		Stack.MAIN.clearFragment(uri)
		Stack.LEFT.clearFragment(uri)
	}

	fun startBrowsing(application: Application) {
		// The streamId comes from the current time in milliseconds. In the MAIN branch, the LEFT
		// task reuses the same id, root URI and plugin model, so both stacks start browsing from
		// one root.
		if (activeStack == Stack.PICK) {
			// start root task
			val streamId = Date().time

			// -- stack pick ---------------------------------------------------
			val localUri = UriUtils.buildUri("file", null, MountPoints.getRootPath() + "/")
			// The !! throws if no plugin is registered for the filesystem root URI.
			val model = PluginRegistry.getPluginForUri(localUri)!!

			val libTask = TaskScheduler.schedule(
				PickStackBrowser(localUri, model), null, null,
				PickStackLaunchAction(application, streamId),
				PickBrowseFailedAction(application, streamId),
				null
			)

			val taskMap = hashMapOf(
				StackKeys.textKey to application.getString(StringRes.process_browsing),
				StackKeys.targetUriKey to localUri
			)

			application.runTask(libTask, taskMap, Stack.PICK.id, streamId)
		} else {
			// start root task
			val streamId = Date().time

			// -- stack main ---------------------------------------------------
			val rootUri = PluginRegistry.getListUri()
			val model = PluginRegistry.getPluginForUri(rootUri)!!

			val libTask = TaskScheduler.schedule(
				MainStackBrowser(model, rootUri), null, null,
				MainStackLaunchAction(application, streamId),
				MainBrowseFailedAction(application, streamId),
				null
			)

			val taskMap = hashMapOf(
				StackKeys.textKey to application.getString(StringRes.process_browsing),
				StackKeys.targetUriKey to rootUri
			)

			application.runTask(libTask, taskMap, Stack.MAIN.id, streamId)

			// -- stack left ---------------------------------------------------
			val libTask2 = TaskScheduler.schedule(
				LeftStackBrowser(model, rootUri), null, null,
				LeftStackLaunchAction(application, streamId),
				LeftBrowseFailedAction(application, streamId),
				null
			)

			val taskMap2 = hashMapOf(
				StackKeys.textKey to application.getString(StringRes.process_browsing),
				StackKeys.targetUriKey to rootUri
			)

			application.runTask(libTask2, taskMap2, Stack.LEFT.id, streamId)
		}
	}

	fun clearAllFragments() = if (activeStack == Stack.PICK) Stack.PICK.clearFragments() else {
		Stack.MAIN.clearFragments()
		Stack.LEFT.clearFragments()
	}

	fun clearHistory() = if (activeStack == Stack.PICK) Stack.PICK.clearHistory() else {
		Stack.MAIN.clearHistory()
		Stack.LEFT.clearHistory()
	}

	/**
	 * Sets the flag on every Stack value, including stacks that are not active.
	 */
	fun markAllBusy() {
		for (stack in Stack.values()) {
			stack.mBusy = true
		}
	}

	fun markAllIdle() {
		for (stack in Stack.values()) {
			stack.mBusy = false
		}
	}

	/**
	 * In PICK mode the active stack never changes. With a grip view, the grip's horizontal centre
	 * decides: if the parent is 1080px wide and the grip centre is at 700px, then 700 > 540
	 * selects LEFT. Without a grip, the touch picks LEFT when it falls inside the LEFT container's
	 * hit rect.
	 */
	fun updateActiveStack(activity: Activity, event: MotionEvent) {
		if (activeStack == Stack.PICK) return
		val grip = activity.findViewById<View>(ViewIds.grip)

		val displayMetrics = FileBrowserInstance.instance.context.resources.displayMetrics
		val threshold = Math.round(64 * displayMetrics.density)

		if (grip != null) {
			val rect = Rect()
			grip.getHitRect(rect)
			activeStack = if ((rect.right + rect.left) / 2 > (grip.parent as View).width / 2)
				Stack.LEFT
			else
				Stack.MAIN
		} else {
			val left = activity.findViewById<View>(Stack.LEFT.id)?.parent as? View
			if (left == null) {
				activeStack = Stack.MAIN
				return
			}
			val rect = Rect()
			left.getHitRect(rect)
			// A negative inset grows the rect vertically by 64dp on each side. At density 2.0 that
			// is 128px above and 128px below.
			rect.inset(0, -threshold)
			activeStack =
				if (rect.contains(Math.round(event.x), Math.round(event.y))) Stack.LEFT else Stack.MAIN
		}
	}

	/**
	 * The cast to T is unchecked. If findStackContainer returns something that is not a ViewGroup,
	 * the result is null.
	 */
	fun <T : View> findChildById(sourceView: View, resId: Int): T? {
		// the source view itself may be the one we are looking for
		if (sourceView.id == resId) return sourceView as T

		// otherwise search the children of the enclosing stack container
		when (val stackedView = findStackContainer(sourceView)) {
			is ViewGroup -> {
				var childView: View?
				var i = stackedView.childCount - 1
				// Children are scanned from last to first, so the topmost one wins. Each child is
				// tested itself first, and then its descendants are searched through findViewById.
				while (i >= 0) {
					val viewChild = stackedView.getChildAt(i)
					if (viewChild?.id == resId) return viewChild as? T
					childView = viewChild?.findViewById(resId)
					if (childView != null) return childView as? T
					i--
				}
			}
			else -> return null
		}
		return null
	}


	fun getCurrentStack() = activeStack

	/**
	 * Only the prefix of the tag matters. An unknown prefix throws IllegalArgumentException.
	 */
	fun stackFromTag(tag: String) = when {
		tag.startsWith("MAIN") -> Stack.MAIN
		tag.startsWith("LEFT") -> Stack.LEFT
		tag.startsWith("PICK") -> Stack.PICK
		else -> throw IllegalArgumentException()
	}

	/**
	 * Throws for any id that does not belong to one of the three stacks. stackForView and
	 * restoreState depend on this.
	 */
	fun stackById(id: Int) = when (id) {
		Stack.MAIN.id -> Stack.MAIN
		Stack.LEFT.id -> Stack.LEFT
		Stack.PICK.id -> Stack.PICK
		else -> throw IllegalArgumentException()
	}

	fun stackForView(view: View): Stack {
		val stackId = findStackId(view)
		return stackById(stackId)
	}

	fun isInStack(view: View): Boolean {
		var parent = view.parent
		while (parent != null) {
			// Only the first marker ancestor is checked. Its parent's id must match a stack id.
			if (parent.javaClass.name.contains("NoSaveStateFrameLayout")) {
				val stackFrameLayout = (parent as ViewGroup).parent as View
				val id = stackFrameLayout.id
				return (id == Stack.MAIN.id || id == Stack.LEFT.id || id == Stack.PICK.id)
			}
			parent = parent.parent
		}
		return false
	}

	/**
	 * The key has the form stackKey(strippedUri), so the same URI gives a different key in each
	 * stack.
	 */
	fun keyForUri(stack: Stack, uri: String): String {
		return stack.key + "(" + stack.stripURI(uri) + ")"
	}


	fun saveState(bundle: Bundle?) {
		if (bundle != null) {
			// The active stack is saved next to each stack's own state. A null bundle is ignored
			// here and in restoreState.
			bundle.putInt("ACTIVE_STACK_ID", activeStack.id)
			Stack.MAIN.saveState(bundle)
			Stack.LEFT.saveState(bundle)
			Stack.PICK.saveState(bundle)
		}
	}

	fun restoreState(bundle: Bundle?) {
		if (bundle != null) {
			// If nothing was saved under the key, MAIN is used.
			activeStack = stackById(bundle.getInt("ACTIVE_STACK_ID", Stack.MAIN.id))
			Stack.MAIN.restoreState(bundle)
			Stack.LEFT.restoreState(bundle)
			Stack.PICK.restoreState(bundle)
		}
	}



	private fun findStackContainer(view: View): View {
		// When the view is itself a ViewParent, the walk starts at the view. It returns the
		// marker's parent if that is a View, otherwise the marker itself. With no marker, the walk
		// stops at the last ancestor.
		var parent = if (view is ViewParent) view else view.parent ?: return view
		while (true) {
			if (parent.javaClass.name.contains("NoSaveStateFrameLayout")) {
				if (parent is ViewGroup) {
					return parent.parent as? View ?: parent
				}
				return parent as View
			}
			parent = parent.parent ?: return parent as View
		}
	}

	/**
	 * Returns 0 when there is no marker ancestor or its parent is not a View; stackForView then
	 * passes this to stackById, which throws unless the id belongs to one of the three stacks.
	 */
	private fun findStackId(view: View): Int {
		var parent = if (view is ViewParent) view else view.parent
		while (!(parent == null || parent.javaClass.name.contains("NoSaveStateFrameLayout"))) {
			parent = parent.parent
		}
		return if (parent is ViewGroup) (parent.parent as? View)?.id ?: 0 else 0
	}
}
