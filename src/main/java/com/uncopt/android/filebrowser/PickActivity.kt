/*
 * Hosts the file browser's pick mode: it copies the caller's MIME type and scheme from the intent
 * into `mMimetype` and the shared `FileBrowserInstance` filter flags, and registers itself with
 * that shared instance. It then sets up the PICK stack's list fragment, rooted at the mount-point
 * root. An existing idle fragment is reattached and a refresh is scheduled; otherwise a task chain
 * is scheduled that creates an adapter, reloads, pushes it and touches the stack. Filter state
 * survives recreation through three bundle keys plus `StackManager`'s own saved state. Stopping
 * without finishing cancels the pick.
 */
package com.uncopt.android.filebrowser

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.uncopt.android.filebrowser.plugin.filesystem.mount.MountPoints
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.state.SelectionRegistry
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.TaskScheduler
import com.uncopt.android.uri.UriUtils
import com.uncopt.callSafely

public class PickActivity: FragmentActivity() {

    public var mMimetype: String = "*/*"
    // The name the sdk's ItemAdapter looks up by reflection.
    fun getmMimetype() = mMimetype

    /**
     * Repeats `onCreate`'s fresh-start setup for a reused activity, but first clears the PICK
     * fragments instead of the history, and the reuse path schedules `RefreshPluginFunction`
     * rather than `ResetFunction`.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Runs before `setIntent`, so this activity is the registered one and PICK is the current
        // stack before the filters change.
        syncStack()

        setIntent(intent)
        intent?.run {
            mMimetype = intent.getType() ?: "*/*"
            FileBrowserInstance.instance.mIgnorePickFilter = false
            // Scheme "content" or "CONTENT" gives true; "file" or no scheme at all gives false.
            FileBrowserInstance.instance.mIgnoreSchemeFilter = intent.getScheme()?.equals(ContentResolver.SCHEME_CONTENT, ignoreCase = true) ?: false
        }

        Stack.PICK.clearFragments()

        val fm = getSupportFragmentManager()
        val ft = fm.beginTransaction()

        val listUri = PluginRegistry.instance.getListUri()
        // The path is the mount root plus a trailing slash, so a root of "/storage" gives a file
        // URI whose path is "/storage/".
        val rootUri = UriUtils.instance.buildUri(ContentResolver.SCHEME_FILE, null, MountPoints.instance.getRootPath() + "/")

        val fragmentKey = StackManager.instance.keyForUri(Stack.PICK, rootUri)
        val tmpFragment = fm.findFragmentByTag(fragmentKey)

        // Reuse needs a fragment that exists and is not being removed; a fragment that is not a
        // `FileListFragment` counts as not busy.
        if (tmpFragment != null &&
                tmpFragment.isRemoving() == false &&
                ((tmpFragment as? FileListFragment)?.isBusy() ?: false) == false) {
            Stack.PICK.pushHistory(PluginRegistry.instance.getListUri(), 0)

            ft.attach(tmpFragment)
            ft.setCustomAnimations(Anim.fade_in, Anim.hold)
            ft.commit()

            TaskScheduler.schedule(
                    TaskExecutors.instance,
                    RefreshPluginFunction,
                    null,
                    RefreshAndTouchFunction(this))
        } else {
            // `tmpFragment` may still be non-null here when it is removing or busy; `buildAdapter`
            // returns null for any non-null old fragment.
            TaskScheduler.schedule(
                    TaskExecutors.instance,
                    CreateAdapterFunction(this, tmpFragment, listUri, rootUri),
                    null,
                    ReloadFunction(this),
                    PushAdapterFunction,
                    TouchStackFunction)
        }
    }

    private var onDestroyAction: Runnable? = null

    /**
     * Re-registers this activity when the shared instance points at another one, and touches PICK
     * when another stack is current; it is called from `onNewIntent` and `onResume`.
     */
    private fun syncStack() {
        if (FileBrowserInstance.instance.activity != this) {
            FileBrowserInstance.instance.onActivityCreated(this)
        }
        if (StackManager.instance.getCurrentStack() != Stack.PICK) {
            Stack.PICK.touch()
        }
    }

    /**
     * Results go to the shared instance only after the framework has handled them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        FileBrowserInstance.instance.onActivityResult(this, requestCode, resultCode, data)
    }

    /**
     * The optional action and the fragment cleanup run while this activity is still registered; it
     * is unregistered just before the framework teardown.
     */
    override fun onDestroy() {
        onDestroyAction?.run()
        Stack.PICK.clearFragments()
        FileBrowserInstance.instance.onActivityDestroyed(this)
        super.onDestroy()
    }

    override protected fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Prefer the host application's own pick_content layout when it defines one.
        val pkgName = this.getApplicationInfo().packageName
        try {
            // Any failure here, such as no `R$layout` class in the host package or no
            // `pick_content` field, lands in the catch and uses the library layout.
            val layoutClass = Class.forName(pkgName+".R\$layout")
            val pickContentId = layoutClass.getField("pick_content").getInt(null)
            setContentView(pickContentId)
        } catch (e: Exception) {
             setContentView(LayoutIds.pick_content);
        }

        FileBrowserInstance.instance.onActivityCreated(this)

        getIntent()?.run {
            mMimetype = getType() ?: "*/*"
            FileBrowserInstance.instance.mIgnorePickFilter = false
            FileBrowserInstance.instance.mIgnoreSchemeFilter = getScheme()?.equals(ContentResolver.SCHEME_CONTENT, ignoreCase = true) ?: false
        }

        // A fresh start clears the PICK history and builds the list. A recreated activity instead
        // schedules `ClearPluginFunction` followed by `InitPickModeFunction`, which gets the saved
        // bundle.
        if (savedInstanceState == null) {
            Stack.PICK.clearHistory()

            val fm = getSupportFragmentManager()
            val ft = fm.beginTransaction()

            val listUri = PluginRegistry.instance.getListUri()
            val rootUri = UriUtils.instance.buildUri(ContentResolver.SCHEME_FILE, null, MountPoints.instance.getRootPath() + "/")

            val key = StackManager.instance.keyForUri(Stack.PICK, rootUri)
            val tmpFragment = fm.findFragmentByTag(key)

            if (tmpFragment != null &&
                    tmpFragment.isRemoving() == false &&
                    ((tmpFragment as? FileListFragment)?.isBusy() ?: false) == false) {
                Stack.PICK.pushHistory(PluginRegistry.instance.getListUri(), 0)

                ft.attach(tmpFragment)
                ft.setCustomAnimations(Anim.fade_in, Anim.hold)
                ft.commit()

                TaskScheduler.schedule(
                        TaskExecutors.instance,
                        ResetFunction,
                        null,
                        RefreshAndTouchFunction(this))
            } else {
                TaskScheduler.schedule(
                        TaskExecutors.instance,
                        CreateAdapterFunction(this, tmpFragment, listUri, rootUri),
                        null,
                        ReloadFunction(this),
                        PushAdapterFunction,
                        TouchStackFunction)
            }
        } else {
            TaskScheduler.schedule(
                    TaskExecutors.instance,
                    ClearPluginFunction,
                    null,
                    InitPickModeFunction(this, savedInstanceState))
        }

        val sfm = getSupportFragmentManager()
        // When the settings fragment is present, the split view is disabled and the settings
        // container is shown. Every child except the last is made unfocusable and disabled. With 3
        // children the loop covers indices 0 and 1; with one child, no child or a null container,
        // the range (0..-1 or 0..-2) is empty.
        if (sfm.findFragmentByTag("filebrowser://settings") != null) {
            val actionBarContainer = findViewById<View>(ViewIds.split_view)
            actionBarContainer?.setFocusable(false);
            actionBarContainer?.setEnabled(false);
            val splitViewContainer = findViewById<View>(ViewIds.settings_view) as? ViewGroup
            splitViewContainer?.setVisibility(View.VISIBLE)

            splitViewContainer?.setEnabled(true);
            for (i in 0..(splitViewContainer?.childCount ?: 0) - 2) {
                val child = splitViewContainer?.getChildAt(i);
                child?.setFocusable(false);
                child?.setEnabled(false);
            }
        }
    }

    /**
     * The stack and activity are synced before the framework resumes fragments.
     */
    override protected fun onResume() {
        syncStack()
        super.onResume()
    }

    /**
     * Leaving the screen without finishing ends the pick with `RESULT_CANCELED`, so the caller
     * always receives a result.
     */
    override protected fun onStop() {
        if (!isFinishing()) {
            setResult(Activity.RESULT_CANCELED, null)
            finish()
        }
        super.onStop()
    }

    internal fun notifyActivityReady() {
        FileBrowserInstance.instance.onActivityReady(this)
    }

    /**
     * Only `ACTION_DOWN` and `ACTION_UP` pick the active stack; every event, including a null one,
     * still goes to the framework.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            val action = ev.getAction()
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                StackManager.instance.updateActiveStack(this, ev)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Reapplies the same settings-mode disabling as `onCreate`, because views may be rebuilt for
     * the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val sfm = getSupportFragmentManager()
        if (sfm.findFragmentByTag("filebrowser://settings") != null) {
            val actionBarContainer = findViewById<View>(ViewIds.split_view)
            actionBarContainer?.setFocusable(false);
            actionBarContainer?.setEnabled(false);
            val splitViewContainer = findViewById<View>(ViewIds.settings_view) as? ViewGroup
            splitViewContainer?.setVisibility(View.VISIBLE)

            splitViewContainer?.setEnabled(true);
            for (i in 0..(splitViewContainer?.childCount ?: 0) - 2) {
                val child = splitViewContainer?.getChildAt(i);
                child?.setFocusable(false);
                child?.setEnabled(false);
            }
        }
    }

    /**
     * If the selection bar inside the PICK stack's view is showing, back closes every selection
     * bar. Otherwise it steps back on whichever stack is current. The framework's default back
     * handling is never called here.
     */
    override fun onBackPressed() {
        val actionView = StackManager.instance.stackById(Stack.PICK.id)
        val listView = findViewById<View>(actionView.id)
        val selectionBar = listView?.findViewById<View>(ViewIds.selection_bar)
        if (selectionBar?.visibility == View.VISIBLE) {
            SelectionRegistry.instance.closeSelectionBars()
        } else {
            StackManager.instance.getCurrentStack().back()
        }
    }

    /**
     * The keys PICKMODE, IGNORE_MIME and IGNORE_SCHEME are read back in `onRestoreInstanceState`.
     * `StackManager` writes its state after the framework has written its own.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState?.putString("PICKMODE", mMimetype)
        outState?.putBoolean("IGNORE_MIME", FileBrowserInstance.instance.mIgnorePickFilter)
        outState?.putBoolean("IGNORE_SCHEME", FileBrowserInstance.instance.mIgnoreSchemeFilter)

        FileBrowserInstance.instance.onActivityStateSaved(this)

        super.onSaveInstanceState(outState)
        StackManager.instance.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        savedInstanceState?.run {
            val restoredMime = getString("PICKMODE")
            mMimetype = restoredMime ?: "*/*"
            FileBrowserInstance.instance.mIgnorePickFilter = getBoolean("IGNORE_MIME", false)
            FileBrowserInstance.instance.mIgnoreSchemeFilter = getBoolean("IGNORE_SCHEME", false)
        }
        super.onRestoreInstanceState(savedInstanceState)
        StackManager.instance.restoreState(savedInstanceState)
    }

    /**
     * Returns null when an old fragment exists, so the caller keeps that fragment. When `listUri`
     * equals `rootUri`, it browses the root without touching the history. Otherwise `rootUri` is
     * pushed first, so back from the target returns to the root. The item for `listUri` is then
     * fetched with exceptions ignored; if the fetch yields null, it browses the root instead.
     */
    private fun buildAdapter(
            plugin: Plugin,
            oldFragment: Fragment?,
            stack: Stack,
            listUri: String,
            rootUri: String) =
            if (oldFragment != null) {
                null
            } else if (listUri == rootUri) {
                plugin.browse(stack.displayAs, stack.sortBy, stack.id)
            } else {
                stack.pushHistory(rootUri, 0)
                val newest = callSafely({
                    GetItemFunction2(plugin, listUri, stack).invoke()
                }, null, IgnoreExceptionFunction)
                if (newest == null) {
                    plugin.browse(stack.displayAs, stack.sortBy, stack.id)
                } else {
                    plugin.browse(newest, stack.displayAs, stack.sortBy, stack.id, null)
                }
            }

    private fun showMessageInternal(message: String) {
    }

    /**
     * Lets code outside this class reach the private `showMessageInternal` and `buildAdapter`
     * through an explicit activity instance.
     */
    public companion object {

        public fun showMessage(activity: PickActivity, message: String) {
            activity.showMessageInternal(message)
        }

        public fun buildAdapterFor(
                instance: PickActivity,
                plugin: Plugin,
                oldFragment: Fragment?,
                stack: Stack,
                listUri: String,
                rootUri: String) = instance.buildAdapter(plugin, oldFragment, stack, listUri, rootUri)

    }

}
