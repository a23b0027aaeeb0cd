/*
 * Hosts one browsable list in a retained fragment. It builds or restores a ListAdapter for a stack
 * entry, binds it to the list view, and wires the action, selection, pick and search bars to it.
 * With no retained adapter, onCreateView schedules an asynchronous restore task whose callbacks
 * load the list. A retained adapter is bound at once, and its scroll position waits in
 * pendingPosition until onResume posts it. onResume and onPause are a matched pair covering
 * link/unlink, the preference listener, bar wiring and ActionHelper registration, while a
 * lock-guarded busy flag lets findBrowserFragment skip busy fragments.
 */
package com.uncopt.android.filebrowser

import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import com.uncopt.LogDispatcher
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.displayAsByte
import com.uncopt.android.filebrowser.sdk.link
import com.uncopt.android.filebrowser.sdk.pauseUpdt
import com.uncopt.android.filebrowser.sdk.showHiddenFiles
import com.uncopt.android.filebrowser.sdk.unlink
import com.uncopt.android.filebrowser.sdk.updt
import com.uncopt.android.filebrowser.stack.StackKeys
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.state.ActionHelper
import com.uncopt.android.filebrowser.state.SelectionRegistry
import com.uncopt.android.filebrowser.ui.CommonListAdapterView
import com.uncopt.android.filebrowser.ui.FocusContainer
import com.uncopt.android.filebrowser.ui.OverflowActionBar
import com.uncopt.android.filebrowser.ui.PickBottomActionBar
import com.uncopt.android.filebrowser.ui.SearchBar
import com.uncopt.android.filebrowser.ui.TopActionBar
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.TaskScheduler
import com.uncopt.android.uri.UriUtils
import com.uncopt.android.widget.ListAdapterView
import com.uncopt.android.findView
import com.uncopt.android.releaseDrawables
import com.uncopt.callSafely
import java.util.Date
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class FileListFragment: Fragment(), SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Null until an adapter is bound or restored. Its toString() is the key passed to Mode display
     * checks and set as the root view's tag, so the same string identifies this list's views.
     */
    var adapter: ListAdapter? = null

    /**
     * Guards busy, which other fragments read through findBrowserFragment, possibly from other
     * threads.
     */
    private val lock = ReentrantLock()
    internal var busy = false

    /**
     * True only between onResume and onPause; read from outside through isResumedFor.
     */
    internal var resumed = false
    /**
     * Set only when onCreateView finds an adapter already present; onResume reads it once and
     * clears it.
     */
    private var pendingPosition: Int? = null

    init {
        // Retaining the instance keeps the adapter across configuration changes, so onCreateView
        // can bind it directly instead of scheduling another restore task.
        setRetainInstance(true)
        adapter = null
        resumed = false
        pendingPosition = null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun setBusy(value: Boolean) {
        lock.withLock {
            busy = value
        }
    }

    fun isBusy(): Boolean {
        lock.withLock {
            return busy
        }
    }

    /**
     * The JvmName annotations keep this property's accessors from clashing with the JVM signatures
     * of isBusy() and setBusy(); both accessors go through the locked methods.
     */
    var isBusy: Boolean
        @JvmName("busyOf") get() = isBusy()
        @JvmName("busyTo") set(value) = setBusy(value)

    /**
     * Reacts only to the show-hidden key, compared against the resource string; a missing value
     * counts as false. The listener is registered only while resumed with an adapter.
     */
    override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
        if (key == FileBrowserInstance.context.getString(R.string.show_hidden_files_key)) {
            if (prefs != null) {
                adapter?.let {
                    showHiddenFiles(it, prefs.getBoolean(key, false))
                }
            }
        }
    }

    /**
     * The stored show-hidden preference is applied before the adapter is kept; the list view
     * itself is not bound here.
     */
    fun bindAdapter(adapter: ListAdapter, activity: FragmentActivity) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        val showHidden = prefs.getBoolean(activity.getString(R.string.show_hidden_files_key), false)
        showHiddenFiles(adapter, showHidden)
        this.adapter = adapter
    }

    companion object {
        /**
         * Let code outside the class run the private adapter builders with an explicit owner
         * fragment.
         */
        fun restoreAdapterFor(owner: FileListFragment, inState: Bundle?) = owner.restoreAdapter(inState)
        fun createDefaultAdapterFor(owner: FileListFragment, stackId: Int) = owner.createDefaultAdapter(stackId)
    }

    /**
     * Public wrappers that expose the private helpers below unchanged.
     */
    fun isSelectionBarVisibleFor(parent: View) = isSelectionBarVisible(parent)
    fun getPickerArgsFor() = getPickerArgs()
    fun getDisplayModeOf(adapter: ListAdapter) = getDisplayMode(adapter)
    fun isVisibleUriFor(fullUri: String, pickMode: Pair<Boolean, String?>) = isVisibleUri(fullUri, pickMode)

    @get:JvmName("topPositionOf") val topPosition get() = getTopPosition()

    fun getTopPosition(): Int {
        // Falls back to 0 when the safely called getter yields null or something other than a
        // CommonListAdapterView.
        return (callSafely(AdapterViewGetter(this)) as? CommonListAdapterView)?.getCurrentTopPosition() ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, bundle: Bundle?): View? {
        // Inflated without a parent; a null inflater throws here.
        val frag = inflater?.inflate(R.layout.fragment, null, false)!!

        val listView = findView<CommonListAdapterView>(frag, R.id.adapter_view)

        val uriVal = tag
        val fab = frag.findViewById<View>(R.id.fragment_action_bar)
        // An untagged fragment uses the current stack; a tagged one resolves its stack from the
        // tag.
        val stack = if (uriVal == null) {
            StackManager.instance.currentStack
        } else {
            StackManager.instance.stackFromTag(uriVal)
        }

        val topPosition: Int
        if (bundle == null) {
            // On first creation, the position is the text after the last tab in the stack URI:
            // "dir\t12" gives 12, and no tab gives 0.
            topPosition = if (uriVal == null) {
                0
            } else {
                val str = stack!!.uri
                val offset = str!!.lastIndexOf('\t')
                if (offset < 0) {
                    0
                } else {
                    Integer.parseInt(str.substring(offset + 1))
                }
            }

            if (fab is TopActionBar) {
                fab.setUri(stack!!.uri)
            }
        } else {
            // When recreated, the saved "POSITION" wins; without it, the new list view's current
            // top position is used.
            topPosition = bundle.getInt("POSITION", listView.getCurrentTopPosition())
            var savedUri = bundle.getString("URI")
            if (savedUri == null) {
                // Read the URI from the Fragment's internal bundle field via reflection.
                val bundleField = Fragment::class.java.getDeclaredField("w")
                bundleField.setAccessible(true)
                val argBundle = bundleField.get(this) as Bundle
                savedUri = argBundle.getString("URI")
            }

            if (savedUri != null) {
                if (fab is TopActionBar) {
                    fab.setUri(savedUri)
                }
            }
        }

        // No retained adapter, so it is restored off the main path. The same millisecond timestamp
        // and stack id go to both callbacks and to runTask.
        if (adapter == null) {
            val time = Date().time
            val stackId = stack!!.id

            val task = TaskScheduler.schedule(
                TaskExecutors.instance,
                AdapterRestoreFunction(this, bundle, stackId),
                FlushStackFunction,
                null,
                AdapterLoadCallback(this, frag, listView, topPosition, stackId, time),
                BooleanResultCallback(this, stackId, time),
                null,
                null
            )
            val msg = activity?.getString(R.string.process_browsing) ?: "Restoring"
            val taskArgs = hashMapOf(StackKeys.textKey to msg)
            // The task is started only while attached to an activity; otherwise it is scheduled
            // but never run.
            activity?.let {
                runTask(it, task, taskArgs, stackId, time)
            }
        } else {
            // The adapter already exists, so binding happens now and the position is applied in
            // onResume after the views are set up.
            pendingPosition = topPosition

            val ad = adapter!!
            bindListView(ad, listView, frag)
            frag.tag = ad.toString()
            (listView as ListAdapterView).setOnItemLongClickListener(ItemLongClickHandler(this, listView))
        }

        return frag
    }

    /**
     * Returns early without an adapter. Otherwise each bar is set up with the adapter and added to
     * FocusContainer, and teardownViews removes these registrations in onPause.
     */
    internal fun setupViews(frag: View) {
        val adapter = this.adapter
        if (adapter == null) {
            return
        }

        val actionBar = findView<OverflowActionBar>(frag, R.id.fragment_action_bar)
        val bottomActionBar = findView<OverflowActionBar>(frag, R.id.fragment_bottom_action_bar)
        val selectionBar = findView<OverflowActionBar>(frag, R.id.selection_bar)
        val selectionBottomBar = findView<OverflowActionBar>(frag, R.id.selection_bottom_bar)
        val pickBar = findView<PickBottomActionBar>(frag, R.id.pick_bottom_bar)
        val searchBar = findView<SearchBar>(frag, R.id.search_bar)

        actionBar.setup(adapter)
        FocusContainer.addListener(actionBar)

        bottomActionBar.setup(adapter)
        FocusContainer.addListener(bottomActionBar)

        selectionBar.setup(adapter)
        FocusContainer.addListener(selectionBar)

        selectionBottomBar.setup(adapter)
        FocusContainer.addListener(selectionBottomBar)

        pickBar.setup(adapter)
        FocusContainer.addListener(pickBar)

        searchBar.setupSearchBar(adapter, frag)
        FocusContainer.addListener(searchBar)

        FocusContainer.addListener(findView<CommonListAdapterView>(frag, R.id.adapter_view))
        val tag = adapter.toString()
        // Pick mode is shown only when hosted by PickActivity, keyed by the adapter's string.
        if (activity is PickActivity) {
            Mode.PICK.display(frag, tag)
        }
    }

    /**
     * Looks the bars up again by id, so the view must still exist. The bars are also removed from
     * SelectionRegistry.
     */
    private fun teardownViews(frag: View) {
        val actionBar = findView<OverflowActionBar>(frag, R.id.fragment_action_bar)
        val bottomActionBar = findView<OverflowActionBar>(frag, R.id.fragment_bottom_action_bar)
        val selectionBar = findView<OverflowActionBar>(frag, R.id.selection_bar)
        val selectionBottomBar = findView<OverflowActionBar>(frag, R.id.selection_bottom_bar)
        val pickBar = findView<PickBottomActionBar>(frag, R.id.pick_bottom_bar)
        val searchBar = findView<SearchBar>(frag, R.id.search_bar)

        SelectionRegistry.removeListener(actionBar)
        SelectionRegistry.removeListener(bottomActionBar)
        SelectionRegistry.removeListener(selectionBar)
        SelectionRegistry.removeListener(selectionBottomBar)
        SelectionRegistry.removeListener(pickBar)

        FocusContainer.removeListener(findView<CommonListAdapterView>(frag, R.id.adapter_view))
        FocusContainer.removeListener(actionBar)
        FocusContainer.removeListener(bottomActionBar)
        FocusContainer.removeListener(selectionBar)
        FocusContainer.removeListener(selectionBottomBar)
        FocusContainer.removeListener(pickBar)
        FocusContainer.removeListener(searchBar)
    }

    /**
     * False when there is no view or no adapter.
     */
    internal fun isSelectionVisible(): Boolean {
        val frag = view
        var visible = false
        if (frag != null) {
            adapter?.let {
                visible = Mode.SELECTION.isVisible(frag, it.toString())
            }
        }
        return visible
    }

    internal fun updateSelectionMode() {
        val adapter = this.adapter
        val frag = this.view
        // Without a view, pauseUpdt gets false; with a view it gets true, and selection mode is
        // then displayed for this adapter's key.
        if (frag == null) {
            if (adapter != null) {
                pauseUpdt(adapter, false)
            }
        } else {
            if (adapter != null) {
                pauseUpdt(adapter, true)
            }

            adapter?.let {
                Mode.SELECTION.display(frag, it.toString())
            }
        }
    }

    override fun onDestroyView() {
        // Drawables are released before the view is destroyed, then a collection is requested.
        view?.let {
            releaseDrawables(it)
        }

        System.gc()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        activity?.findViewById<View>(R.id.grip)?.visibility = View.VISIBLE
        resumed = true

        // All wiring requires an adapter. When the adapter is still loading asynchronously, none
        // of this runs here, and view!! assumes onCreateView already ran.
        adapter?.let { adapter ->
            val frag = view!!
            val listView = findView<CommonListAdapterView>(frag, R.id.adapter_view)

            link(adapter)
            updt(adapter, null)

            val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
            prefs?.registerOnSharedPreferenceChangeListener(this)

            setupViews(view!!)

            // Cleared right away so a later resume does not scroll back again. Posting runs the
            // restore after the list has been laid out.
            val topPosition = pendingPosition
            pendingPosition = null

            listView.post(Runnable(RestorePositionRunnable(adapter, topPosition, listView)))

            ActionHelper.register(adapter)
        }
    }

    override fun onPause() {
        // Cleared before teardown, undoing onResume's registrations for the same adapter.
        resumed = false
        adapter?.let { adapter ->
            ActionHelper.unregister(adapter)
            val frag = view!!
            teardownViews(frag)

            unlink(adapter)
            val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
            prefs?.unregisterOnSharedPreferenceChangeListener(this)
        }

        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        val uri = adapter?.toString()
        // Without an adapter, state is written by RestoreStateFunction and failures are logged.
        // Otherwise the adapter's string is saved as its URI.
        if (uri == null) {
            callSafely(RestoreStateFunction(this, outState), false, LogFailureHandler)
        } else {
            LogDispatcher.debug(null, "Save adapter uri: $uri")
            callSafely(SaveStateRunnable(this, uri, outState))
        }
    }

    // Without a URI in inState, the Fragment's internal bundle field is read via reflection instead.
    private fun restoreAdapter(inState: Bundle?): ListAdapter {
        var localState = inState
        var uri = inState?.getString("URI")
        if (uri == null) {
            val bundleField = Fragment::class.java.getDeclaredField("w")
            bundleField.setAccessible(true)
            localState = bundleField.get(this) as Bundle
            uri = localState.getString("URI")
        }

        // Throws if neither inState nor the reflected bundle holds a "URI".
        uri!!
        LogDispatcher.debug(null, "Restore uri: $uri")

        // Waits for plugin setup before the lookup; an unknown URI throws
        // IllegalArgumentException.
        PluginRegistry.instance.awaitSetup()
        val plugin = PluginRegistry.instance.getPluginForUri(uri)
            ?: throw IllegalArgumentException("Could not find plugin for uri: $uri")

        // Bundle getters return 0 for missing keys, so the defaults after ?: apply only when there
        // is no bundle at all.
        val stackId = localState?.getInt("STACK_ID") ?: 0
        val displayAs = localState?.getByte("DISPLAY_AS") ?: Plugin.DISPLAY_AS_LIST
        val sortBy = localState?.getByte("SORT_BY") ?: Plugin.SORT_ALPHA

        val adapter: ListAdapter

        // For a search URI, plain display modes map to their search variants, e.g. DISPLAY_AS_GRID
        // becomes DISPLAY_AS_SEARCH_GRID, and other values pass through.
        if (UriUtils.instance.hasSearch(uri)) {
            val searchDisplay = when (displayAs) {
                Plugin.DISPLAY_AS_LIST -> Plugin.DISPLAY_AS_SEARCH_LIST
                Plugin.DISPLAY_AS_GRID -> Plugin.DISPLAY_AS_SEARCH_GRID
                else -> displayAs
            }

            val uriNoSearch = UriUtils.instance.stripQuery(uri)!!
            val stackKey = StackManager.instance.keyForUri(StackManager.instance.stackById(stackId), uriNoSearch)
            // A live, non-busy fragment tagged with the stack key for the query-less URI lends its
            // adapter as the base; otherwise the plugin browses that URI afresh.
            val frag = findBrowserFragment(activity?.supportFragmentManager, stackKey)

            val baseAdapter = if (frag is FileListFragment) {
                frag.adapter
            } else {
                val item = plugin.getItem(uriNoSearch, stackId, false)
                plugin.browse(item, displayAs, sortBy, stackId, null)
            }

            // A failing factory yields null, which falls back to the default list adapter.
            adapter = callSafely(SearchAdapterFactory(searchDisplay, sortBy, stackId, plugin, uri, baseAdapter), null, NullErrorHandler) as ListAdapter?
                ?: createDefaultAdapter(stackId)
        } else {
            // The reverse mapping turns search display modes back into plain ones for normal
            // browsing.
            val normalDisplay = when (displayAs) {
                Plugin.DISPLAY_AS_SEARCH_LIST -> Plugin.DISPLAY_AS_LIST
                Plugin.DISPLAY_AS_SEARCH_GRID -> Plugin.DISPLAY_AS_GRID
                else -> displayAs
            }
            adapter = callSafely(BrowseAdapterFactory(sortBy, stackId, plugin, uri, normalDisplay), null, VoidErrorHandler) as ListAdapter?
                ?: createDefaultAdapter(stackId)
        }

        // Read from inState only, so a null inState gives false.
        val showHidden = inState?.getBoolean("SHOW_HIDDEN") ?: false
        showHiddenFiles(adapter, showHidden)

        return adapter
    }

    /**
     * Browses the plugin list URI as a list sorted alphabetically; the !! throws if no plugin
     * serves that URI.
     */
    private fun createDefaultAdapter(stackId: Int): ListAdapter {
        val plugin = PluginRegistry.instance.getPluginForUri(PluginRegistry.instance.getListUri())!!
        val item = plugin.getItem(PluginRegistry.instance.getListUri(), stackId, false)
        return plugin.browse(item, Plugin.DISPLAY_AS_LIST, Plugin.SORT_ALPHA, stackId, null)
    }

    private fun findBrowserFragment(fragmentManager: FragmentManager?, tag: String): Fragment? {
        if (fragmentManager == null) {
            return null
        }

        // A FileListFragment that is busy is treated as absent; fragments of other types are
        // returned as found.
        val frag = fragmentManager.findFragmentByTag(tag)
        if (frag != null && frag is FileListFragment && frag.isBusy()) {
            return null
        }
        return frag
    }

    private fun isSelectionBarVisible(parent: View): Boolean {
        // True only when the selection bar is found and VISIBLE.
        return StackManager.instance.findChildById<View>(parent, R.id.selection_bar)?.visibility == View.VISIBLE
    }

    /**
     * Returns (false, null) unless hosted by PickActivity, whose mime type is then returned.
     */
    private fun getPickerArgs(): Pair<Boolean, String?> {
        var isPicker = false
        var pickMimeType: String? = null

        val activity = activity
        if (activity is PickActivity) {
            isPicker = true
            pickMimeType = activity.mMimetype
        }

        return Pair(isPicker, pickMimeType)
    }

    internal fun bindListView(adapter: ListAdapter, listView: CommonListAdapterView, parent: View) {
        listView.setAdapter(adapter)
        listView.setOnItemClickListener(FileItemClickListener(this, listView, adapter))
    }

    private fun getDisplayMode(adapter: ListAdapter): Byte {
        // Maps search display modes to their plain counterparts, so "search list" reports as list.
        var displayAs = displayAsByte(adapter)
        if (displayAs == Plugin.DISPLAY_AS_SEARCH_LIST) {
            displayAs = Plugin.DISPLAY_AS_LIST
        } else if (displayAs == Plugin.DISPLAY_AS_SEARCH_GRID) {
            displayAs = Plugin.DISPLAY_AS_GRID
        }
        return displayAs
    }

    /**
     * The query is stripped and the path lowercased. A trailing "/" is always visible, and pick
     * mode returns the global scheme-filter flag. Otherwise an "apk" extension (e.g. "A.APK") is
     * hidden, and any other file is visible only if its extension is an archive extension.
     */
    private fun isVisibleUri(fullUri: String, pickMode: Pair<Boolean, String?>): Boolean {
        val uri = UriUtils.instance.stripQuery(fullUri)!!
        val lowerUri = uri.lowercase(Locale.getDefault())
        var visible = if (lowerUri.endsWith("/")) {
            true
        } else if (pickMode.first) {
            FileBrowserInstance.mIgnoreSchemeFilter
        } else {
            val decodedPath = UriUtils.instance.getDecodedPath(lowerUri)!!
            val ext = UriUtils.instance.getExtension(decodedPath)
            if (ext == "apk") {
                false
            } else {
                UriUtils.instance.getArchiveExtensions().contains(ext)
            }
        }

        return visible
    }
}

/**
 * Package-level wrappers that give other code in the module access to internal members.
 */
internal fun bindListViewFor(fragment: FileListFragment, adapter: ListAdapter, listView: CommonListAdapterView, parent: View) = fragment.bindListView(adapter, listView, parent)
internal fun isResumedFor(fragment: FileListFragment) = fragment.resumed
internal fun setupViewsFor(fragment: FileListFragment, frag: View) = fragment.setupViews(frag)
internal fun isSelectionVisibleFor(fragment: FileListFragment) = fragment.isSelectionVisible()
internal fun updateSelectionModeFor(fragment: FileListFragment) = fragment.updateSelectionMode()
