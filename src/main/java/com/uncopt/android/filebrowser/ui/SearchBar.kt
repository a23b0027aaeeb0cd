/*
 * Puts a search bar in the action bar that runs file searches and keeps a short history of past
 * search terms as suggestions. setupSearchBar wires the text field and two image buttons, and
 * registers them in an ordered list that keyboard or D-pad focus steps through. focusChanged,
 * setFocus and the perform*OnFocus methods share mFocus, an index into that list or -1 when
 * nothing is selected. runSearch reads the size, date, case and in-file filters from shared
 * preferences and hands a search task to the adapter's plugin. Each search term is saved to
 * preferences and then read back into the field's suggestion adapter.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.ViewAnimator
import com.uncopt.android.filebrowser.DimenIds
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.Mode
import com.uncopt.android.filebrowser.PluginManager
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.format.parseSize
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.startCancelable
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.TaskScheduler
import com.uncopt.android.uri.UriUtils
import java.util.Collections
import java.util.Date
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.TreeSet

class SearchBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), Focusable {
    /**
     * Filled only by setupSearchBar, in the order close button, text field, case button, so index
     * order matches left-to-right navigation.
     */
    private val mFocusables: MutableList<View> = ArrayList(8)
    /**
     * Set true only while the current focus target is this bar's own stack.
     */
    private var mFocusActive: Boolean = false
    /**
     * Index into mFocusables of the selected view, or -1 when none is selected.
     */
    private var mFocus: Int = -1

    // Implement focusable widgets
    override fun focusChanged() {
        // Check to see if we are in the current view
        if (!FocusContainer.isChanged || !isInCurrentView()) {
            // Leaving this view clears the selection so no stale highlight stays when focus
            // returns.
            mFocusActive = false
            if (mFocus != -1) {
                // includeDisabled is true so a view that was disabled after being selected can
                // still be deselected.
                getViewAt(mFocus, true)?.apply {
                    isSelected = false
                }
            }
            mFocus = -1
            return
        }
        when (FocusContainer.category) {
            FocusContainerCategory.ACTION_BAR -> {
                // Each stack has its own bar, so only the bar whose stack id matches the focus
                // container's stack takes the highlight.
                with(StackManager.stackForView(this)) {
                    if (id == FocusContainer.stack) {
                        mFocusActive = true
                        when (mFocus) {
                            -1 -> {
                                // First focus lands on the first visible, enabled view; if none
                                // qualifies, mFocus stays -1 and nothing is highlighted.
                                mFocus = findFirstEnabled()
                                if (mFocus != -1) {
                                    getViewAt(mFocus)?.apply {
                                        isSelected = true
                                    }
                                }
                            }
                            else -> {
                                getViewAt(mFocus)?.apply {
                                    isSelected = true
                                }
                            }
                        }
                    } else {
                        mFocusActive = false // We only want to selected this view if it belongs to the current stack.
                        if (mFocus != -1) {
                            getViewAt(mFocus, true)?.apply {
                                isSelected = false
                            }
                        }
                        mFocus = -1
                    }
                }
            }
            else -> {
                mFocusActive = false
                if (mFocus != -1) {
                    getViewAt(mFocus, true)?.apply {
                        isSelected = false
                    }
                }
                mFocus = -1
            }
        }
    }

    private fun isInCurrentView(): Boolean {
        val parent = parent
        // True only when the parent is a ViewAnimator currently showing this bar. A null parent or
        // any other parent type gives false.
        return if (null == parent) false else !(parent !is ViewAnimator || parent.getCurrentView() != this)
    }

    private fun findFirstEnabled(): Int {
        // With an empty list the range is 0..-1, so the loop does not run and -1 is returned.
        for (i: Int in 0..mFocusables.size - 1) {
            if (null != getViewAt(i)) {
                return i
            }
        }
        return -1
    }

    /**
     * Returns null for any view that is not VISIBLE. Disabled views are also skipped unless
     * includeDisabled is set. Throws if index is out of range, so callers check for -1 first.
     */
    private fun getViewAt(index: Int, includeDisabled: Boolean = false): View? {
        val focusable = mFocusables[index]
        // Ensure that the choice is currently visible
        if (focusable.visibility != View.VISIBLE) {
            return null
        }
        if (!includeDisabled) {
            // Ensure that the choice is currently enabled and usable
            if (!focusable.isEnabled) {
                return null
            }
        }
        return focusable
    }

    override fun setFocus(direction: Int, modifier: Boolean): Boolean {
        if (direction == View.FOCUS_RIGHT) {
            // Iterate forwards
            for (i in mFocus + 1..mFocusables.size - 1) {
                val nextItem = getViewAt(i)
                if (null != nextItem) {
                    if (mFocus != -1) {
                        getViewAt(mFocus, true)?.apply {
                            isSelected = false
                        }
                    }
                    mFocus = i
                    nextItem.isSelected = true
                    return true
                }
            }
        } else if (direction == View.FOCUS_LEFT) {
            // Iterate backwards from mFocus
            val maxItems = when (mFocus) {
                -1 -> {
                    mFocusables.size - 1
                }
                0 -> {
                    -1
                }
                else -> {
                    mFocus - 1
                }
            }
            if (maxItems == -1) {
                return false
            }
            for (i in maxItems downTo 0) {
                val prevItem = getViewAt(i)
                if (null != prevItem) {
                    if (mFocus != -1) {
                        getViewAt(mFocus, true)?.apply {
                            isSelected = false
                        }
                    }
                    mFocus = i
                    prevItem.isSelected = true
                    return true
                }
            }
        }
        return false
    }

    override fun performMenuOnFocus(): Boolean {
        return false
    }

    override fun performClickOnFocus(): Boolean {
        if (mFocus == -1) {
            return false
        }
        val item = getViewAt(mFocus, false) ?: return false
        // The text field takes input focus instead of being clicked, so typed keys go into it.
        if (item is CancelableEditText) {
            item.requestFocus()
            return true
        }
        return item.performClick()
    }

    override fun performLongClickOnFocus(): Boolean {
        if (mFocus == -1) {
            return false
        }
        val item = getViewAt(mFocus, false) ?: return false
        return item.performLongClick()
    }

    fun setupSearchBar(adapter: ListAdapter, view: View) {
        // The !! checks fail fast if the view was inflated without a context or the layout lacks
        // these ids.
        val context = context!!
        val dm = context.resources?.displayMetrics!!
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)!!
        val searchTextEdit: CancelableEditText = findViewById<CancelableEditText>(ViewIds.job)!!
        // Converts 7 dp to pixels for the suggestion dropdown, e.g. density 2.0 gives 14 px.
        searchTextEdit.dropDownVerticalOffset = Math.round(7.0f * dm.density)
        searchTextEdit.setOnItemClickListener(SearchItemClickListener(this, adapter, sharedPref, searchTextEdit))
        searchTextEdit.setOnEditorActionListener(SearchEditorActionListener(this, adapter, sharedPref, searchTextEdit))
        val searchSearchButton = view.findViewById<ImageView>(ViewIds.search_close)!!
        val scale = context.resources!!.getInteger(DimenIds.scale3c)
        // The close button shows an OK icon and hides the keyboard when pressed.
        searchSearchButton.setImageDrawable(FileBrowserInstance.getDrawable(Drawables.IC_MENU_OK, scale))
        searchSearchButton.setOnClickListener(HideKeyboardClickListener(view, searchTextEdit, context))
        val searchCaseSensitiveButton = view.findViewById<ImageView>(ViewIds.search_case_sensitive)!!
        val booleanKey = context.getString(StringRes.case_sensitive_key)!!
        // Always starts with the case-insensitive icon; the toggle listener swaps it on click.
        searchCaseSensitiveButton.setImageDrawable(FileBrowserInstance.getDrawable(Drawables.IC_CASE_INSENSITIVE, scale))
        searchCaseSensitiveButton.setOnClickListener(CaseSensitiveToggleListener(scale, sharedPref, searchCaseSensitiveButton, booleanKey))
        searchCaseSensitiveButton.setOnLongClickListener(CaseSensitiveLongClickListener(context))
        // Loads saved search terms into the dropdown before the user types.
        restoreSearchChoices(searchTextEdit, sharedPref)
        mFocusables.add(searchSearchButton)
        mFocusables.add(searchTextEdit)
        mFocusables.add(searchCaseSensitiveButton)
        // The adapter's string form is treated as a URI. When it already carries a search, the bar
        // shows search mode and, after 200 ms, schedules SearchRunnable on the shared handler.
        if (isSearchQuery(adapter)) {
            Mode.SEARCH.display(view, adapter.toString())
            FileBrowserInstance.handler.postDelayed(SearchRunnable(searchTextEdit), 200)
        }
    }

    private fun isSearchQuery(adapter: ListAdapter?): Boolean {
        return null != adapter && UriUtils.hasSearch(adapter.toString())
    }

    internal fun runSearch(searchField: CancelableEditText, searchAdapter: ListAdapter, prefs: SharedPreferences): Boolean {
        // Prevent extra task while search is being executed
        val running = searchField.getTag(ViewIds.running) as? Boolean ?: false
        if (running) {
            return false
        }
        searchField.setTag(ViewIds.running, true)
        val text = searchField.editableText.toString()
        val condition = searchAdapter.toString()
        // The adapter's string form acts as the search root; the !! fails if no plugin handles it.
        val plugin = PluginManager.getPluginForUri(condition)!!
        // Search all items that contain search term anywhere if they didn't give a search mask
        val pattern = if (text.contains("*")) text else "*$text*"

        val context = FileBrowserInstance.context
        val minSizeKey = context.getString(StringRes.min_value_key)!!
        val minSizeText = prefs.getString(minSizeKey, "")
        val maxSizeKey = context.getString(StringRes.max_value_key)!!
        val maxSizeText = prefs.getString(maxSizeKey, "")

        val minUnitKey = context.getString(StringRes.min_unit_key)!!
        val minUnit = prefs.getString(minUnitKey, "B")
        val maxUnitKey = context.getString(StringRes.max_unit_key)!!
        val maxUnit = prefs.getString(maxUnitKey, "B")
        // Empty stored text is passed through with its unit (default "B") to parseSize, which
        // decides how a missing bound is represented.
        val minSize = parseSize(minSizeText!!, minUnit!!)
        val maxSize = parseSize(maxSizeText!!, maxUnit!!)

        val minDateKey = context.getString(StringRes.date_from_key)!!
        // -1 marks a date bound that is not set.
        val minDate = prefs.getLong(minDateKey, -1)
        val maxDateKey = context.getString(StringRes.date_to_key)!!
        var maxDate = prefs.getLong(maxDateKey, -1)
        // Example: only a "from" date is saved, so the upper bound becomes the current time in
        // milliseconds.
        if (minDate > 0 && maxDate < 0) {
            // no max date given, but min date => use now as max date
            maxDate = Date().time
        }

        val caseSensitiveKey = context.getString(StringRes.case_sensitive_key)!!
        val caseSensitive = prefs.getBoolean(caseSensitiveKey, false)
        val searchInFilesKey = context.getString(StringRes.search_text_in_file_key)!!
        val textInFiles = prefs.getBoolean(searchInFilesKey, false)
        val task = plugin.search(searchAdapter, condition, pattern, caseSensitive, textInFiles, minSize, maxSize, minDate, maxDate)
        // Wraps the plugin task with a starter for the bar's busy animation and a stop callback
        // bound to the field; startCancelable then runs it so it can be cancelled from the field.
        val callback = TaskScheduler.createTask(TaskExecutors.instance, RunnableAction(task), SearchBarAnimationStarter(this, searchField), SearchStopCallback(searchField, context))
        startCancelable(context, callback, searchField)
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden and focus cleared so the results are not covered.
        imm.hideSoftInputFromWindow(searchField.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        searchField.clearFocus()
        // Saving before restoring makes the new term show up in the field's suggestions at once.
        saveSearchChoice(searchField, prefs)
        restoreSearchChoices(searchField, prefs)
        return true
    }

    private fun saveSearchChoice(searchField: CancelableEditText, prefs: SharedPreferences) {
        val context = context!!
        // Blank or whitespace-only input is never stored; surrounding spaces are trimmed so "a "
        // and "a" count as one entry.
        val search = searchField.editableText.toString().trim()
        if (search.isNotEmpty()) {
            val key = context.getString(StringRes.search_choices_key)!!
            val choices = prefs.getStringSet(key, HashSet())
            // Make sure we get a modifiable set
            val choiceSet: MutableSet<String> = when (choices) {
                null -> LinkedHashSet(0)
                is HashSet -> HashSet(choices)
                is TreeSet -> TreeSet(choices)
                else -> LinkedHashSet(choices)
            }
            val editor = prefs.edit()!!
            val added = choiceSet.add(search)
            // A term that is already stored is not written again.
            if (added) {
                // trim down the size of our choices
                if (choiceSet.size > 20) {
                    choiceSet.remove(search)
                    val it = choiceSet.iterator() as MutableIterator<String>
                    while (it.hasNext()) {
                        val next = it.next()
                        it.remove()
                        if (choiceSet.size < 20) break
                    }
                    choiceSet.add(search)
                }
                editor.putStringSet(key, choiceSet)
                editor.apply()
            }
        }
    }

    private fun restoreSearchChoices(searchField: CancelableEditText, prefs: SharedPreferences) {
        val context = context!!
        val key = context.getString(StringRes.search_choices_key)!!
        val savedSet = prefs.getStringSet(key, HashSet())

        val choiceList = savedSet!!.toMutableList()
        // Drops an empty term if one was stored, so the dropdown has no blank row.
        choiceList.remove("")
        // Suggestions are shown in sorted order, not in the order they were saved.
        Collections.sort(choiceList, NullSafeStringComparator())
        val adapter = SuggestionAdapter(choiceList, context, searchField, context, LayoutIds.search_row_view, android.R.id.text1, choiceList)
        searchField.setAdapter(adapter)
    }
}
