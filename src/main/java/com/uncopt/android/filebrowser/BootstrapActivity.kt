/*
 * Hosts a split screen with two file-list stacks, MAIN and LEFT. It opens archive and directory
 * intents in the current stack, and it keeps the divider position across stops as a fraction of
 * the window width. On a fresh start, onCreate either hides usable cached fragments and refreshes
 * them, or runs a chain of background tasks that build and push adapters for each stack's start
 * uri. While a settings fragment exists, the split view is disabled. Back closes the settings
 * details, then the settings, then any open selection bar, and only after that steps back in the
 * current stack.
 */
package com.uncopt.android.filebrowser

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import com.uncopt.android.getFloat as getFloatOrNull
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.state.SelectionRegistry
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.ui.SplitView
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.schedule
import com.uncopt.callSafely

/**
 * Each lifecycle step reports to FileBrowserInstance, and StackManager decides which stack is
 * active.
 */
class BootstrapActivity : FragmentActivity() {
    // archive and directory intents carry the location to open in their data uri
    private fun getIntentUri(): String? {
        val currentIntent = intent ?: return null
        val userData = currentIntent.type ?: return null
        if (userData == "application/zip" || userData == "application/x-bzip2"
                || userData == "application/x-gzip" || userData == "application/x-tar"
                || userData == "vnd.android.cursor.dir/*") {
            val schemeUri = currentIntent.data?.toString() ?: return null
            return if (userData == "vnd.android.cursor.dir/*" && !schemeUri.endsWith("/")) "$schemeUri/" else schemeUri
        }
        // A missing type or any other type gives null, so openIntentUri does nothing.
        return null
    }

    /**
     * Returns early when there is no intent uri, when the uri is already shown in the current
     * stack, when it is the plugin list uri, or when no plugin claims it. Otherwise it schedules
     * AdapterFactory as the first task and AdapterPusher as task3 for the current stack.
     */
    internal fun openIntentUri() {
        val uri = getIntentUri() ?: return
        val stack = StackManager.getCurrentStack()
        if (uri == stack.uri || uri == PluginRegistry.listUri) return
        val plugin = PluginRegistry.getPluginForUri(uri) ?: return
        TaskExecutors.schedule(AdapterFactory(this, uri, stack, plugin), task3 = AdapterPusher(stack))
    }

    /**
     * The stored fraction decides both the active stack and the divider pixel position. For
     * example, 0.3 on a 1200px window makes MAIN active and puts the divider at 360. A stored 0 on
     * a tablet puts the divider at the split view's minimum width. On a phone with no stored
     * value, the divider is left alone.
     */
    internal fun applySplitPosition(isTablet: Boolean) {
        val res = resources ?: return
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val key = getString(R.string.grip_position)
        var position: Float? = null
        // A null result, or missing preferences, is treated as 0 on the next line.
        if (prefs != null) position = prefs.getFloatOrNull(key, 0f)
        if (position == null) position = 0f
        if (position > 0.5f) Stack.LEFT.touch()
        else Stack.MAIN.touch()
        if (isTablet || position > 0) {
            val splitView = findViewById(R.id.split_view) as? SplitView
            if (splitView != null) {
                val windowWidth = getWindowWidth()
                if (windowWidth != null) {
                    if (position > 0) {
                        splitView.mPosition = Math.round(windowWidth * position)
                    } else {
                        splitView.mPosition = splitView.getMinWidth()
                    }
                }
            }
        }
    }

    /**
     * The decor view reports width 0 until it has been laid out, so the display width is used
     * instead. The result is null only when neither width can be read.
     */
    private fun getWindowWidth(): Float? {
        var width = window?.decorView?.width
        if (width == null || width == 0) {
            width = windowManager?.defaultDisplay?.width
        }
        return width?.toFloat()
    }

    /**
     * Returns null when a fragment already exists, so the caller keeps that fragment's list. The
     * home uri is browsed at the plugin root. For any other uri, homeUri is first recorded in the
     * stack history at position 0, and then the uri is resolved to an item.
     */
    private fun createListAdapter(plugin: Plugin, fragment: Fragment?, stack: Stack, uri: String, homeUri: String? = null): ListAdapter? {
        return if (fragment != null) {
            null
        } else if (uri == homeUri) {
            plugin.browse(stack.displayAs, stack.sortBy, stack.id)
        } else {
            if (homeUri != null) {
                stack.pushHistory(homeUri, 0)
            }
            // Errors from the lookup are passed to IgnoreErrorFunction. A null item falls back to
            // browsing the plugin root.
            val item = callSafely(GetItemFunction(plugin, stack, uri), null, IgnoreErrorFunction)
            if (item == null) {
                plugin.browse(stack.displayAs, stack.sortBy, stack.id)
            } else {
                plugin.browse(item, stack.displayAs, stack.sortBy, stack.id, null)
            }
        }
    }

    /**
     * Internal entry point that only delegates to createListAdapter.
     */
    internal fun browseInActivity(plugin: Plugin, fragment: Fragment?, stack: Stack, uri: String, homeUri: String?) =
        createListAdapter(plugin, fragment, stack, uri, homeUri)

    internal fun showMessage(msg: String) {
        // no-op
    }

    /**
     * The start stack is touched before super.onResume(), so an active stack is set before the
     * resume reaches any fragments.
     */
    override fun onResume() {
        touchStartStack()
        super.onResume()
    }

    /**
     * Fragments are cleared from both stacks before FileBrowserInstance is told about the destroy.
     */
    override fun onDestroy() {
        Stack.MAIN.clearFragments()
        Stack.LEFT.clearFragments()
        FileBrowserInstance.onActivityDestroyed(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        FileBrowserInstance.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        touchStartStack()
        setIntent(intent) // each time getIntent() is called it should have the latest intent
        // getIntentUri reads the activity's intent, so this call must follow setIntent. Without
        // setIntent the previous intent's uri would be opened again.
        openIntentUri()
    }

    /**
     * Saves the divider as a fraction, so 360px on a 1200px window is stored as 0.3. The commit is
     * scheduled on TaskExecutors rather than run here. Nothing is saved when the split view or the
     * window width is missing.
     */
    override fun onStop() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val editor = prefs?.edit()
        if (editor != null) {
            val splitView = findViewById(R.id.split_view) as? SplitView
            if (splitView != null) {
                val windowWidth = getWindowWidth()
                if (windowWidth != null) {
                    val splitPosition = splitView.mPosition / windowWidth
                    editor.putFloat(getString(R.string.grip_position), splitPosition)
                    TaskExecutors.schedule(CommitEditorFunction(editor))
                }
            }
        }
        super.onStop()
    }

    internal fun notifyActivityReady() {
        FileBrowserInstance.onActivityReady(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val pkg = applicationInfo.packageName

        try {
            // prefer the host app's "content" layout when it defines one
            val name = "$pkg.R\$layout"
            // Looks up the R.layout class of the running package. If that class or its field is
            // missing, the exception leads to the library's own layout.
            val cls = Class.forName(name)
            val field = cls.getField("content")
            setContentView(field.getInt(null))
        } catch (e: Exception) {
            setContentView(R.layout.content)
        }

        FileBrowserInstance.onContentCreated(this)
        FileBrowserInstance.onActivityCreated(this)

        // The tablet flag decides the start uris below and is passed on to the scheduled tasks.
        val tablet = resources.getBoolean(com.uncopt.android.filebrowser.R.bool.tablet)

        // On a fresh start both histories are cleared. On a restore, the else branch only
        // initialises the registry and sets the flag.
        if (savedInstanceState == null) {
            Stack.MAIN.clearHistory()
            Stack.LEFT.clearHistory()

            val fm = supportFragmentManager
            val tx = fm.beginTransaction()
            val mainStack = Stack.MAIN
            val leftStack = Stack.LEFT
            val listUri = PluginRegistry.listUri
            // Phones start both stacks at the plugin list uri. Tablets use the start uris from
            // resources, which fall back to the list uri if they are null.
            val str = if (tablet) resources.getString(com.uncopt.android.filebrowser.R.string.main_start_uri) else null
            val mainUri = str ?: listUri
            val str2 = if (tablet) resources.getString(com.uncopt.android.filebrowser.R.string.left_start_uri) else null
            val leftUri = str2 ?: listUri
            // Tags built by keyForUri find fragments the fragment manager still holds for these
            // start uris.
            val mainTag = StackManager.keyForUri(mainStack, mainUri)
            val leftTag = StackManager.keyForUri(leftStack, leftUri)
            val mainFragment = fm.findFragmentByTag(mainTag)
            val rightFragment = fm.findFragmentByTag(leftTag)
            // A fragment counts as usable only when it exists, is not hidden and is not busy. A
            // fragment that is not a FileListFragment is never treated as busy.
            val mainFragmentCached = mainFragment != null && !mainFragment.isHidden && !((mainFragment as? FileListFragment)?.isBusy() ?: false)
            val bothFragmentsCached = mainFragmentCached && rightFragment != null
            val bothFragmentsVisible = bothFragmentsCached && rightFragment != null && !rightFragment.isHidden && !((rightFragment as? FileListFragment)?.isBusy() ?: false)
            if (bothFragmentsVisible) {
                // the list uri stays in the history below a different start uri
                if (mainUri != listUri) mainStack.pushHistory(listUri, 0)
                if (leftUri != listUri) leftStack.pushHistory(listUri, 0)
                tx.setCustomAnimations(R.anim.fade_in, R.anim.hold)
                tx.hide(mainFragment!!)
                tx.hide(rightFragment!!)
                tx.commit()
                // With both fragments reusable, no adapters are rebuilt: the registry is refreshed
                // and then the refresh-then-flag task runs.
                TaskExecutors.schedule(
                    RegistryRefreshFunction,
                    task2 = RefreshThenFlagFunction(this, tablet)
                )
            } else {
                // Otherwise each idle fragment is hidden. The left one is hidden whenever it
                // exists and is not busy, even if it is already hidden.
                val mainFragmentVisible =
                    mainFragment != null && !mainFragment.isHidden && !((mainFragment as? FileListFragment)?.isBusy() ?: false)
                if (mainFragmentVisible) {
                    tx.hide(mainFragment)
                }
                val rightFragmentVisible =
                    rightFragment != null && !((rightFragment as? FileListFragment)?.isBusy() ?: false)
                if (rightFragmentVisible) {
                    tx.hide(rightFragment)
                }
                tx.commit()
                // The four tasks are passed in this order: create adapters for both stacks,
                // refresh the activity, push the adapters, and set the flag.
                TaskExecutors.schedule(
                    CreateAdaptersFunction(
                        this, leftUri, listUri, rightFragment, leftStack, mainUri, mainStack, mainFragment
                    ), task2 = ActivityRefreshFunction(this),
                    task3 = PushAdaptersFunction(this, tablet, leftStack, mainStack),
                    task4 = FlagSetterFunction(this, tablet)
                )
            }
        } else {
            TaskExecutors.schedule(
                RegistryInitFunction, task2 = FlagThenRefreshFunction(this, tablet)
            )
        }

        val fm = supportFragmentManager
        val settingsFragment = fm.findFragmentByTag("filebrowser://settings")
        if (settingsFragment != null) {
            // while settings are shown, the split view and all but the last settings child are disabled
            var view: View?
            val splitView = findViewById<View>(R.id.split_view)
            if (splitView != null) {
                splitView.isFocusable = false
                splitView.isEnabled = false
            }
            val container = findViewById(R.id.settings_view) as? ViewGroup
            container?.visibility = View.VISIBLE
            container?.isEnabled = true
            // With 3 children, children 0 and 1 are disabled. With 0 or 1 child the range is empty
            // and nothing is disabled.
            val lastIndex = (container?.childCount ?:0) - 2
            for (idx in 0..lastIndex) {
                view = container?.getChildAt(idx)
                view?.isFocusable = false
                view?.isEnabled = false
            }
        }
    }

    /**
     * Only ACTION_DOWN and ACTION_UP update the active stack, and they do so before the event
     * reaches the views. All other actions pass straight through.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP -> StackManager.updateActiveStack(this, ev)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Applies the same settings lockdown as onCreate after a configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val fm = supportFragmentManager
        val settingsFragment = fm.findFragmentByTag("filebrowser://settings")
        if (settingsFragment != null) {
            var view: View?
            val splitView = findViewById<View>(R.id.split_view)
            if (splitView != null) {
                splitView.isFocusable = false
                splitView.isEnabled = false
            }
            val container = findViewById(R.id.settings_view) as? ViewGroup
            container?.visibility = View.VISIBLE
            container?.isEnabled = true
            val lastIndex = (container?.childCount ?:0) - 2
            for (idx in 0..lastIndex) {
                view = container?.getChildAt(idx)
                view?.isFocusable = false
                view?.isEnabled = false
            }
        }
    }

    override fun onBackPressed() {
        val container = findViewById(R.id.settings_view) as? ViewGroup
        val splitView = findViewById<View>(R.id.split_view)
        // A visible settings container takes priority over selection bars and stack history.
        if (container?.visibility == View.VISIBLE) {
            val fm = supportFragmentManager
            val detailsTag = "filebrowser://settings/details"
            val detailsFragment = fm.findFragmentByTag(detailsTag)
            // When a details fragment is open, back removes only that fragment and re-enables
            // child 0. The settings themselves stay open.
            if (detailsFragment != null) {
                val tx = fm.beginTransaction()
                tx.remove(detailsFragment)
                tx.commit()
                // Child 0 is enabled again after the details are gone.
                if ((container?.childCount ?: 0) > 0) {
                    val childView = container?.getChildAt(0)
                    childView?.isFocusable = true
                    childView?.isEnabled = true
                }
                container?.requestFocus()
            } else {
                // Without details, the settings fragment is removed, the container is hidden, and
                // the split view gets focus back.
                val settingsTag = "filebrowser://settings"
                val settingsFragment = fm.findFragmentByTag(settingsTag)
                val tx = fm.beginTransaction()
                tx.remove(settingsFragment)
                tx.commit()
                container?.visibility = View.GONE
                container?.isEnabled = false
                splitView?.isEnabled = true
                splitView?.isFocusable = true
                splitView?.requestFocus()
            }
        } else {
            // Each stack's id is also the id of its container view, and the selection bar is
            // searched inside that view.
            val mainStack = StackManager.getStackById(Stack.MAIN.id)
            val leftStack = StackManager.getStackById(Stack.LEFT.id)
            val mainContainer = findViewById<View>(mainStack.id)
            val leftContainer = findViewById<View>(leftStack.id)
            val mainSelectionBar = mainContainer?.findViewById<View>(R.id.selection_bar)
            val leftSelectionBar = leftContainer?.findViewById<View>(R.id.selection_bar)
            val mainVisible = mainSelectionBar?.visibility == View.VISIBLE
            val leftVisible = leftSelectionBar?.visibility == View.VISIBLE
            if (mainVisible || leftVisible) {
                // back closes an open selection bar first
                SelectionRegistry.closeSelectionBars()
            } else {
                // With no selection bar visible, back goes to the current stack.
                StackManager.getCurrentStack().back()
            }
        }
    }

    /**
     * FileBrowserInstance is notified first. Then the stack state is written into the same bundle
     * that onRestoreInstanceState later passes to restoreState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        FileBrowserInstance.onActivityStateSaved(this)
        super.onSaveInstanceState(outState)
        StackManager.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        StackManager.restoreState(savedInstanceState)
    }

    /**
     * Makes sure FileBrowserInstance refers to this activity. If MAIN or LEFT is already current,
     * nothing else changes. Otherwise the divider fraction picks the stack, with the same 0.5
     * threshold as applySplitPosition, and MAIN is chosen when there is no split view or decor
     * view.
     */
    private fun touchStartStack() {
        if (FileBrowserInstance.activity != this) {
            FileBrowserInstance.onActivityCreated(this)
        }
        val currentStack = StackManager.getCurrentStack()
        if (currentStack == Stack.MAIN || currentStack == Stack.LEFT) return
        val splitView = findViewById(R.id.split_view) as? SplitView
        if (splitView != null) {
            val windowWidth = window?.decorView?.width?.toFloat()
            if (windowWidth != null) {
                val splitViewPosition = splitView.mPosition / windowWidth
                if (splitViewPosition > 0.5f) Stack.LEFT.touch()
                else Stack.MAIN.touch()
            } else {
                Stack.MAIN.touch()
            }
        } else {
            Stack.MAIN.touch()
        }
    }
}
