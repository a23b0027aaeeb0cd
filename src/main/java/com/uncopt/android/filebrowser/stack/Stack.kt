/*
 * Each constant of this enum is one independent fragment stack, MAIN, LEFT or PICK, bound to its
 * own container view, progress views and default display-mode resource. A constant keeps its
 * navigation state: the current uri, display and sort modes saved to shared preferences, a history
 * of up to 100 earlier uris tagged with scroll positions, and a busy flag. The public back, up and
 * push methods make the stack active and pass an action object to
 * FileBrowserInstance.withActivity, which leads to the activity-taking variants. Those variants
 * detach or remove the shown fragment, then reattach a fragment found by its StackManager tag or
 * schedule a task to rebuild one. saveState and restoreState write the uri and history to a Bundle
 * under keys prefixed with the stack key, so the three stacks never overwrite each other.
 */
package com.uncopt.android.filebrowser.stack

import android.app.Activity
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import com.uncopt.callSafely
import com.uncopt.android.findView
import com.uncopt.android.getInt
import com.uncopt.android.filebrowser.DimenIds
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.FileListFragment
import com.uncopt.android.filebrowser.PluginManager
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.runTask
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.ui.CommonListAdapterView
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.TaskScheduler
import com.uncopt.android.uri.UriUtils
import java.util.Date
import com.uncopt.android.filebrowser.setOnItemClickListener

/**
 * This enum holds the different fragment stack "Data"
 */
public enum class Stack(
        public val key: String,
        public val id: Int,
        public val tId: Int,
        public val bId: Int,
        public val defaultDisplayAsId: Int) {
    /**
     * id is the container looked up by findView and the target of transaction.add; tId and bId go
     * only to this stack's TaskStack.
     */
    MAIN ("MAIN", ViewIds.fragment_main, ViewIds.main_top_progress, ViewIds.main_bottom_progress, DimenIds.main_start_display),
    LEFT ("LEFT", ViewIds.fragment_left, ViewIds.left_top_progress, ViewIds.left_bottom_progress, DimenIds.left_start_display),
    /**
     * PICK has its own container and progress views but reads its default display mode from the
     * same resource as MAIN.
     */
    PICK ("PICK", ViewIds.fragment_pick, ViewIds.pick_top_progress, ViewIds.pick_bottom_progress, DimenIds.main_start_display);

    /**
     * TaskStack gets the same three view ids; restoreState calls showProgress on it after
     * rebuilding history.
     */
    public var process: TaskStack = TaskStack(id, tId, bId)

    /**
     * JvmName gives this accessor a JVM name other than getId, so it does not clash with the
     * getter generated for the id property.
     */
    @JvmName("idOf") fun getId() = id

    /**
     * Starts at the plugin list uri, which restoreState also falls back to; back and up set it
     * only when they finish without a scheduled task.
     */
    public var uri : String = PluginManager.instance.listUri
        get() = field
        set(uri) {
            field = uri
        }

    public var displayAs : Byte = Plugin.DISPLAY_AS_LIST
        public get() = field
        /**
         * Every assignment, including those made by init, back and restoreState-driven flows,
         * rewrites the preference and schedules a commit on the task executor, not on the calling
         * thread.
         */
        public set(value) {
            field = value
            val prefs = PreferenceManager.getDefaultSharedPreferences(FileBrowserInstance.context)
            val editor = prefs?.edit()
            // Stored under "DISPLAY_AS_" plus the stack key, so each stack keeps its own mode;
            // search modes are saved as their plain forms.
            editor?.putInt("DISPLAY_AS_" + key, normalizeDisplayAs(value).toInt())
            TaskScheduler.schedule(TaskExecutors.instance(), CommitPreferencesAction(editor))
        }

    public var sortBy : Byte = Plugin.SORT_ALPHA
        public get() = field
        public set(value) {
            field = value
            val prefs = PreferenceManager.getDefaultSharedPreferences(FileBrowserInstance.context)
            val editor = prefs?.edit()
            // Unlike displayAs, the sort value is stored as given, with no normalization.
            editor?.putInt("SORT_BY_" + key, value.toInt())
            TaskScheduler.schedule(TaskExecutors.instance(), EditorCommitter(editor))
        }

    /**
     * pushHistory drops the bottom entry once the history holds this many, so the size never grows
     * past 100.
     */
    private val maxHistorySize : Int = 100
    internal val mHistoryContainer = HistoryStack()
    /**
     * Set by the public back and up before dispatching; the internal back and up clear it on each
     * path that returns without scheduling a task. While it is true, further back and up calls do
     * nothing.
     */
    public var mBusy : Boolean = false

    public fun stripURI(uri : String?) : String? {
        // A query is kept only for search uris; other uris lose their query, and null passes
        // through unchanged.
        return if (uri != null && !UriUtils.hasSearch(uri)) UriUtils.stripQuery(uri) else uri
    }

    internal fun rebuildSearchAdapter(manager: FragmentManager, searchUri: String) : ListAdapter? {

        // The fragment and plugin are looked up by the uri without its query, while the full
        // searchUri goes to createSearchAdapter.
        val path = UriUtils.stripQuery(searchUri)!!
        // first try getting what's in the fragment container.
        val fragment = findFragmentByTag(manager, StackManager.instance.get(this, path))

        // A live FileListFragment for the path supplies its existing adapter, so a new search
        // builds on it without browsing again.
        if (fragment is FileListFragment) {

            val adapter = fragment.adapter

            if (adapter != null) {
                val plugin = PluginManager.instance.getPluginForUri(path) ?: return null
                return plugin.createSearchAdapter(adapter, searchUri, id, displayAs, sortBy)
            }
        }

        // With no usable fragment, the plugin is asked for the item at the path and browses it
        // with this stack's modes; a missing plugin gives null.
        val plugin = PluginManager.instance.getPluginForUri(path) ?: return null

        val host = plugin.getItem(path, id, false)

        val adapter = plugin.browse(host, displayAs, sortBy, id, null)

        return plugin.createSearchAdapter(adapter, searchUri, id, displayAs, sortBy)
    }

    internal fun getCurrentFragmentUri(activity: Activity) : String? {
        val container = findView(activity, id) as ViewGroup
        // Takes the last child of the container, the view added most recently.
        val firstChild = if (container.childCount > 0) container.getChildAt(container.childCount - 1) else null

        // A view whose class name contains NoSaveStateFrameLayout is treated as a wrapper, and the
        // tag comes from its own last child. The result is null if the container is empty or the
        // tag is not a String.
        return if (firstChild?.javaClass?.name?.contains("NoSaveStateFrameLayout") == true) {
            val secondChild = (firstChild as ViewGroup)
                    .let {
                        if(it.childCount > 0) {
                            it.getChildAt(it.childCount - 1)
                        } else {
                            null
                        }
                    }
            stripURI(secondChild?.tag as? String)
        } else {
            stripURI(firstChild?.tag as? String)
        }
    }

    public fun clear() {
        FileBrowserInstance.withActivity(RestoreFragmentsAction(this), id, false)
    }

    public fun clearFragment(uriToRemove: String) {
        FileBrowserInstance.withActivity(NavigateToUriAction(this, uriToRemove), id)
    }

    public fun clearFragments(pluginUris: List<String>) {
        // Without history nothing is queued.
        if (hasHistory()) {
            FileBrowserInstance.withActivity(DetachSchemeAction(this, pluginUris), id)
        }
    }

    /**
     * The uri must contain ':'. The scheme is cut at its first '-', so "smb-guest:/x" gives "smb"
     * and "file:/x" gives "file".
     */
    internal fun shortScheme(uri: String) : String {
        val end = uri.indexOf(':')
        var scheme = uri.substring(0, end)
        val index = scheme.indexOf('-')

        if (index == -1) {
            return scheme
        } else {
            return scheme.substring(0, index)
        }
    }

    public fun hasHistory() : Boolean {
        return mHistoryContainer.size() > 0
    }

    public fun clearHistory() {
        mHistoryContainer.clear()
    }

    // Drops consecutive entries that differ only by their saved position.
    internal fun removeDuplicatesInHistory() {

        val iterator = mHistoryContainer.iterator()

        var lastUri : String? = null

        while (iterator.hasNext()) {
            iterator.next()
            // Entries end in a tab and a position, so "file:/a\t3" followed by "file:/a\t0"
            // compare equal and the second is removed. Entries that are equal but not adjacent
            // both stay.
            val entryUri = iterator.getUri().replaceFirst(Regex("\\t[0-9]*$"), "")
            if (lastUri == entryUri) {
                iterator.remove()
            }
            lastUri = entryUri
        }
    }

    public fun clearFragments(homeAdapter: ListAdapter? = null) = FileBrowserInstance.withActivity(ResetHistoryAction(this, homeAdapter), id)

    /**
     * The stored string is the uri plus a tab plus the position, pushed with the current displayAs
     * and sortBy. For example, the non-search "file:/sd?x" at position 12 becomes "file:/sd\t12".
     */
    public fun pushHistory(uri : String, position: Int) {
        if (mHistoryContainer.size() == maxHistorySize) {
            mHistoryContainer.removeBottom()
        }
        if (UriUtils.hasSearch(uri)) {
            mHistoryContainer.push(uri + "\t" + position, displayAs, sortBy)
        } else {
            mHistoryContainer.push(UriUtils.stripQuery(uri) + "\t" + position, displayAs, sortBy)
        }
    }

    public fun popHistory() : HistoryEntry? {
        if (mHistoryContainer.size() == 0) return null

        return mHistoryContainer.pop()
    }

    public fun peekHistory() : HistoryEntry? {
        if (mHistoryContainer.size() == 0) return null

        return mHistoryContainer.peek()
    }

    /**
     * Returns the live container, not a copy, or null when it is empty.
     */
    public fun getHistory() : HistoryStack? {
        if (mHistoryContainer.size() == 0) return null

        return mHistoryContainer
    }

    /**
     * Keys are numbered from 1 in iterator order, for example MAIN_HISTORY_1, MAIN_DISPLAY_AS_1
     * and MAIN_SORT_BY_1. Stored uris keep their tab and position suffix.
     */
    public fun saveState(bundle: Bundle) {
        bundle.putString(key + "_URI", uri)
        var count = mHistoryContainer.size()
        bundle.putInt(key + "_HISTORY_COUNT", count)
        var i = 0
        val iterator = mHistoryContainer.iterator()
        while (iterator.hasNext()) {
            iterator.next()
            bundle.putString(key + "_HISTORY_" + ++i, iterator.getUri())
            bundle.putByte(key + "_DISPLAY_AS_" + i, iterator.getDisplayMode())
            bundle.putByte(key + "_SORT_BY_" + i, iterator.getSortMode())
        }
    }

    public fun restoreState(bundle: Bundle) {
        uri = bundle.getString(key + "_URI") ?: PluginManager.instance.listUri
        var count = bundle.getInt(key + "_HISTORY_COUNT", 0)
        // Any history in memory is dropped first. Entries are pushed back in index order 1..count,
        // and a count of 0 pushes nothing.
        mHistoryContainer.clear()

        for (i in 1..count) {
            val uri = bundle.getString(key + "_HISTORY_" + i)
            val displayAs = bundle.getByte(key + "_DISPLAY_AS_" + i, Plugin.DISPLAY_AS_LIST) ?: Plugin.DISPLAY_AS_LIST
            val sortBy = bundle.getByte(key + "_SORT_BY_" + i, Plugin.SORT_ALPHA) ?: Plugin.SORT_ALPHA

            // An index with no stored uri is skipped, so the rebuilt history can be shorter than
            // count.
            if (uri != null) {
                mHistoryContainer.push(uri, displayAs, sortBy)
            }
        }
        process.showProgress(FileBrowserInstance.activity)
    }

    /**
     * Returns null when there is no current uri or no adapter. It returns targetUri when nothing
     * changes or an existing fragment is reattached, and otherwise returns the new adapter's
     * toString().
     */
    public fun push(targetUri: String, createAdapter: () -> ListAdapter?) : String? {

        val activity = FileBrowserInstance.getActivityOrWait(id)
        val container = findView(activity, id) as ViewGroup
        val listView = findView(container, ViewIds.adapter_view) as CommonListAdapterView

        val oldClickListener = listView.onItemClickListener
        // The item click listener is cleared for the duration and put back on every return path,
        // so the list cannot start another navigation mid-switch.
        listView.setOnItemClickListener(null)
        val sourceUri = getCurrentFragmentUri(activity)

        if (sourceUri == null) {
            listView.setOnItemClickListener(oldClickListener)
            return null
        }

        val manager = activity.supportFragmentManager!!

        // Pushing the uri already shown changes nothing and records no history.
        if (targetUri == sourceUri) {
            listView.setOnItemClickListener(oldClickListener)
            return targetUri
        }

        // check if a fragment for targetUri already exists
        val fragment = findFragmentByTag(manager, StackManager.instance.get(this, targetUri))

        // Reuse path: the shown fragment is detached and the existing target attached. The source
        // is recorded with its scroll position so back can return to it.
        if (fragment != null) {
            val transaction = manager.beginTransaction()!!

                val base = findFragmentByTag(manager, StackManager.instance.get(this, sourceUri))

                if (base != null) {
                    transaction.detach(base)
                }
                transaction.attach(fragment)
                // A base that is missing or not a FileListFragment records position 0.
                val topPosition = (base as? FileListFragment)?.topPosition
                pushHistory(sourceUri, topPosition ?: 0)
            transaction.commit()
            listView.setOnItemClickListener(oldClickListener)
            return targetUri
        }

        val adapter = callSafely(AdapterSupplier(createAdapter))

        // A null adapter leaves the shown fragment and history untouched.
        if (adapter == null) {
            listView.setOnItemClickListener(oldClickListener)
            return null
        }


            val transaction = manager.beginTransaction()!!

                val base = findFragmentByTag(manager, StackManager.instance.get(this, sourceUri))

                if (base != null) {
                    transaction.detach(base)
                }

                val newUri = targetUri

                val newFragment = FileListFragment()
                newFragment.bindAdapter(adapter, activity)

                // Tagging with the StackManager tag for targetUri lets later findFragmentByTag
                // calls reuse this fragment.
                transaction.add(id, newFragment as Fragment, StackManager.instance.get(this, newUri))
            transaction.commit()

            listView.setOnItemClickListener(oldClickListener)
            val topPosition = (base as? FileListFragment)?.topPosition
            pushHistory(sourceUri, topPosition ?: 0)
            return adapter.toString()
    }

    internal fun findFragmentByTag(manager: FragmentManager, tag: String?) : Fragment? {
        val fragment = manager.findFragmentByTag(tag) ?: return null

        if (fragment.isRemoving()) return null

        // Busy FileListFragments, and fragments for which isRemoving() is true, count as absent. Callers
        // then build a new fragment instead of reusing them.
        return if (fragment is FileListFragment && fragment.isBusy) {
            null
        } else {
            fragment
        }
    }

    internal fun back(activity: FragmentActivity) {
        // Safe casts make a missing container or list view end the call with the busy flag
        // cleared.
        val listView = (activity.findViewById<View>(id)?.findViewById<View>(ViewIds.adapter_view) as? CommonListAdapterView)

        if (listView == null) {
            mBusy = false
            return
        }

        val oldClickListener = listView.onItemClickListener
        listView.setOnItemClickListener(null)

        // The entry is peeked, not popped; it is popped only on the two paths that finish here.
        val history = peekHistory()

        if (history == null) {
            listView.setOnItemClickListener(oldClickListener)
            mBusy = false
            // Empty history means there is nowhere to go back to, so the exit dialog is shown
            // instead.
            StackManager.instance.showExitDialog()
            return
        }

        val rawTargetUri = history.uri
        // The last tab separates the position, so "file:/a\t7" gives target "file:/a"; an entry
        // with no tab is used whole.
        val clickPosition = rawTargetUri.lastIndexOf('\t')

        val targetUri = if (clickPosition >= 0) rawTargetUri.substring(0, clickPosition) else rawTargetUri

        val manager = activity.supportFragmentManager!!
        val sourceUri = getCurrentFragmentUri(activity)

        if (targetUri == sourceUri) {
            // Source and target are the same, no fragment transaction needed
            uri = targetUri
            // These assignments go through the setters, so the restored modes are also written to
            // preferences.
            displayAs = history.displayAs
            sortBy = history.sortBy
            popHistory()
            listView.setOnItemClickListener(oldClickListener)
            mBusy = false
            return
        }

            val transaction = manager.beginTransaction()!!

                if (sourceUri != null) {
                    val base = findFragmentByTag(manager, StackManager.instance.get(this, sourceUri))
                    if (base != null) {
                        // A source that history still refers to is only detached, for a later
                        // return. Otherwise it is marked busy, which makes findFragmentByTag
                        // ignore it, and removed.
                        if (mHistoryContainer.contains(sourceUri)) {
                            transaction.detach(base)
                        } else {
                            (base as? FileListFragment)?.setBusy(true)
                            transaction.remove(base)
                        }

                    }
                }

                // check if a fragment for targetUri already exists
                val targetFragment = findFragmentByTag(manager, StackManager.instance.get(this, targetUri))

                if (targetFragment != null) {
                    transaction.attach(targetFragment)
                    uri = targetUri
                    displayAs = history.displayAs
                    sortBy = history.sortBy
                    popHistory()
                transaction.commit()
                listView.setOnItemClickListener(oldClickListener)
                mBusy = false
                return
                }

                // The same start time goes to the success and failure actions and to runTask.
                val startTime = Date().time

                // The open transaction, already holding the detach or remove of the source, is
                // handed to the rebuild task; this method does not commit it on this path.
                val targetTask = TaskScheduler.schedule(
                        TaskExecutors.instance(),
                        RecreateFragmentTask(this, transaction, manager, activity, targetUri),
                        null,
                        RestoreClickListenerTask(this, oldClickListener, listView),
                        OpenUriTask(this, startTime, activity),
                        RecreateFragmentFailedAction(this, startTime, activity))

                // uri here is the stack field, which has not yet been set to targetUri on this
                // path.
                val parameters = hashMapOf(StackKeys.textKey to activity.getString(StringRes.process_browsing)!!, StackKeys.targetUriKey to uri)

                activity.runTask(targetTask, parameters, id, startTime)
    }

    public fun back() {
        // The stack becomes active even when it is busy and the request is ignored.
        StackManager.instance.setActiveStack(this)
        if (!mBusy) {
            mBusy = true
            FileBrowserInstance.withActivity(BackOnActivityAction(this), id)
        }
    }

    internal fun up(activity: FragmentActivity) {
        val container = findView(activity, id) as ViewGroup
        val listView = findView(container, ViewIds.adapter_view) as CommonListAdapterView

        val oldClickListener = listView.onItemClickListener
        listView.setOnItemClickListener(null)
        val sourceUri = getCurrentFragmentUri(activity)

        if (sourceUri == null) {
            listView.setOnItemClickListener(oldClickListener)
            mBusy = false
            return
        }

        // The target is the plugin's parent uri, or the list uri when there is no plugin or it
        // returns null.
        val plugin = PluginManager.instance.getPluginForUri(sourceUri, true)
        val targetUri = plugin?.parentUri(sourceUri) ?: PluginManager.instance.listUri

        val manager = activity.supportFragmentManager!!

        // At the top already: uri is set, but no history is pushed and no transaction is begun.
        if (targetUri == sourceUri) {
            uri = targetUri
            listView.setOnItemClickListener(oldClickListener)
            mBusy = false
            return
        }

            val transaction = manager.beginTransaction()!!

                val sourceFragment = findFragmentByTag(manager, StackManager.instance.get(this, sourceUri))
                if (sourceFragment != null) {
                    transaction.detach(sourceFragment)
                }

                // Unlike back, up pushes the source into history before switching, so a later back
                // returns to it.
                val topPosition = (sourceFragment as? FileListFragment)?.topPosition
                pushHistory(sourceUri, topPosition ?: 0)

                // check if a fragment for targetUri already exists
                val targetFragment = findFragmentByTag(manager, StackManager.instance.get(this, targetUri))

                if (targetFragment != null) {
                    transaction.attach(targetFragment)
                    uri = targetUri
                transaction.commit()
                listView.setOnItemClickListener(oldClickListener)
                mBusy = false
                    return
                }

                val startTime = Date().time
                // Same pattern as back: the uncommitted transaction and the plugin go to the
                // rebuild task.
                val initializationTask = TaskScheduler.schedule(
                        TaskExecutors.instance(),
                        FragmentRecreator(this, plugin, manager, activity, transaction, targetUri),
                        null,
                        ItemClickRestorer(this, oldClickListener, listView),
                        UriNavigateAction(this, activity, startTime),
                        FragmentRecreatorFailedAction(this, activity, startTime))
                val parameters = hashMapOf(StackKeys.textKey to activity.getString(StringRes.process_browsing)!!, StackKeys.targetUriKey to uri)
                activity.runTask(initializationTask, parameters, id, startTime)
    }

    public fun up() {
        // Unlike back, a busy stack is not made active.
        if (!mBusy) {
            mBusy = true
            StackManager.instance.setActiveStack(this)
            FileBrowserInstance.withActivity(UpNavigator(this), id)
        }
    }

    /**
     * Does not check or set the busy flag.
     */
    public fun push(adapter: ListAdapter) {
        StackManager.instance.setActiveStack(this)
        FileBrowserInstance.withActivity(OpenUriAction(this, adapter), id)
    }

    public fun touch() {
        StackManager.instance.setActiveStack(this)
    }

    /**
     * defaultDisplayAsId names an integer resource used when no preference exists. Both reads go
     * through the setters, so stored values are written back and commits are scheduled.
     */
    public fun init(prefs: SharedPreferences) {
        val resources = FileBrowserInstance.context.resources!!
        val defaultDisplayAs = resources.getInteger(defaultDisplayAsId)
        displayAs = getInt(prefs, "DISPLAY_AS_" + key, defaultDisplayAs).toByte()
        sortBy = getInt(prefs, "SORT_BY_" + key, Plugin.SORT_ALPHA.toInt()).toByte()
    }

    // Search display modes are stored as their plain counterparts.
    private fun normalizeDisplayAs(b: Byte): Byte {
        return if (b == Plugin.DISPLAY_AS_SEARCH_LIST) {
            Plugin.DISPLAY_AS_LIST
        } else if (b == Plugin.DISPLAY_AS_SEARCH_GRID) {
            Plugin.DISPLAY_AS_GRID
        } else {
            b
        }
    }
}
