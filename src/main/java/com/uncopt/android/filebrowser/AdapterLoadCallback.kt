/*
 * Takes a loaded list adapter and stores it on the fragment. A non-null adapter is bound to the
 * list view. If the fragment is also resumed, the adapter is linked, preference changes are
 * registered, the views are set up, the saved top position is restored and the adapter is recorded
 * for selection. The long-click selection listener is installed either way. Exceptions are logged,
 * not thrown. The finally block marks every stack idle and removes the task named by id and flags.
 */
package com.uncopt.android.filebrowser

import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.widget.ListAdapter
import com.uncopt.android.filebrowser.sdk.isSelectable
import com.uncopt.android.filebrowser.sdk.link
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.ui.CommonListAdapterView
import com.uncopt.android.filebrowser.state.ActionHelper
import com.uncopt.android.filebrowser.state.SelectionRegistry
import com.uncopt.android.widget.AdapterChangeListener
import com.uncopt.android.widget.ListAdapterView

class AdapterLoadCallback(val fragment: FileListFragment, val view: View, val listView: CommonListAdapterView, val position: Int, val flags: Int, val id: Long) : (ListAdapter?) -> Unit {
    override fun invoke(plugin: ListAdapter?) = onAdapterLoaded(plugin)

    fun onAdapterLoaded(plugin: ListAdapter?) {
        try {
            // This is set before the null check, so a null result also replaces any previous
            // adapter on the fragment.
            fragment.adapter = plugin
            var pluginVal = plugin
            if (pluginVal != null) {
                bindListViewFor(fragment, pluginVal, listView, view)
                if (isResumedFor(fragment)) {
                    link(pluginVal)
                    val sharedPref = PreferenceManager.getDefaultSharedPreferences(fragment.activity)
                    sharedPref?.registerOnSharedPreferenceChangeListener(fragment)
                    setupViewsFor(fragment, view)
                    // The posted block runs later on the view's queue. It registers the observer
                    // first, then drops it if the adapter already has more than position items.
                    // For example, position 10 with 25 items scrolls at once, but with 4 items it
                    // waits for the next adapter change.
                    listView.post {
                        // Applies the position once the adapter holds enough items
                        val observer: AdapterChangeListener = object : AdapterChangeListener {
                            override fun adapterChanged() {
                                listView.topPosition = position
                                listView.removeAdapterChangeListener(this)
                            }
                        }
                        listView.addAdapterChangeListener(observer)

                        if (pluginVal.count > position) {
                            listView.topPosition = position
                            listView.removeAdapterChangeListener(observer)
                        }
                    }
                    SelectionRegistry.recordAdapter(pluginVal)
                }
            }
            // The tag is the adapter's string form, which is the text "null" when no adapter was
            // loaded.
            view.tag = "${fragment.adapter}"

            // If the list view is not a ListAdapterView, this cast throws into the catch below,
            // and no long-click listener is set.
            val listView = listView as com.uncopt.android.widget.ListAdapterView

            val longListener: ListAdapterView.OnItemLongClickListener = object : ListAdapterView.OnItemLongClickListener {
                override fun onItemLongClick(parent: ListAdapterView, view: View, position: Int, id: Long): Boolean {
                    val pluginAdapter: ListAdapter? = fragment.adapter
                    // A missing adapter still allows selection, while a present adapter must
                    // report itself selectable.
                    if (pluginAdapter == null || isSelectable(pluginAdapter)) {
                        if (!isSelectionVisibleFor(fragment)) {
                            ActionHelper.closeSelectionBars()
                            updateSelectionModeFor(fragment)
                        }
                        // This refers to the constructor's list view, the same object as the cast
                        // local that shadows it.
                        this@AdapterLoadCallback.listView.setItemChecked(position, true)
                    }
                    // Returning true consumes the long click even when no item was checked.
                    return true
                }
            }

            listView.setOnItemLongClickListener(longListener)
        } catch (e: Exception) {
            Log.e("AdapterLoadCallback", "Failed to bind loaded adapter", e)
        } finally {
            StackManager.markAllIdle()
            fragment.activity?.let { removeTask(it, id, flags) }
        }

    }
}
