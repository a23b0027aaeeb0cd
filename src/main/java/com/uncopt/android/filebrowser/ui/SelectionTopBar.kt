/*
 * Runs the top bar shown during multi-selection, with a close button, a divider, a selection count
 * and the overflow menu, in that order. Clicking the count toggles a popup with four
 * bulk-selection actions, unless the host is a PickActivity. update() rewrites the count label
 * from the list view's checked-item count. closeSelectionBar() resets the label, redisplays the
 * adapter's mode, clears checks and always resumes adapter updates. mSelectionWindow holds the
 * open popup, and its dismiss listener clears it so the count click can toggle.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.PopupWindow
import com.uncopt.android.filebrowser.Mode
import com.uncopt.android.filebrowser.PickActivity
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility
import com.uncopt.android.filebrowser.sdk.pauseUpdt
import com.uncopt.android.filebrowser.ui.dialog.PopupDialogs
import com.uncopt.android.uri.Flags
import com.uncopt.android.uri.UriUtils

class SelectionTopBar(context: Context, attrs: AttributeSet?) :
    OverflowMenuLayout(context, attrs), SelectionBar {
    private val mSelectionClose: MenuItemImageView
    private val mSelections: SelectionCountView
    private var mSelectionWindow: PopupWindow? = null

    override fun closeSelectionBar() {
        // The label is reset to the zero-count text first, so it is already correct even if the
        // steps below throw.
        val string = context.resources.getString(StringRes.selection_count_0)
        mSelections.menuItem.text = string ?: ""
        mSelections.text = string
        try {
            adapter?.run {
                // The adapter's string form is read as a URI: if it carries a search, the bar
                // returns to SEARCH mode, otherwise to DEFAULT.
                if (UriUtils.hasSearch(this.toString())) {
                    Mode.SEARCH.display(this@SelectionTopBar, this.toString())
                } else {
                    Mode.DEFAULT.display(this@SelectionTopBar, this.toString())
                }
            }
            clearSelection()
        } catch (e: Exception) {
            // An exception skips clearSelection(), but the finally block still runs.
            return
        } finally {
            // Runs on both paths, so adapter updates are never left paused after closing.
            adapter?.pauseUpdt(false)
        }
    }

    private fun selectAll() {
        getListAdapterView()?.run {
            val count = adapter.count
            // Builds every position from 0 to count-1, so a count of 3 gives [0, 1, 2]; a count of
            // 0 gives the empty range 0..-1 and an empty list.
            val updt = ArrayList<Int>(count).apply {
                (0..count - 1).forEach {
                    add(it)
                }
            }
            setItemsChecked(updt, true)
        }
    }

    override fun clearSelection() {
        getListAdapterView()?.run {
            uncheckAll()
        }
    }

    private fun selectAllFiles() {
        getListAdapterView()?.run {
            val adapter = adapter
            val count = adapter.count
            val updt = ArrayList<Int>(count).apply {
                (0..count - 1).forEach {
                    // Directory entries are skipped, so items [dir, file, file] give positions [1,
                    // 2].
                    if (UriUtils.getFileType(adapter.getItem(it).toString()) != Flags.DIRECTORY.value) {
                        add(it)
                    }
                }
            }
            setItemsChecked(updt, true)
        }
    }

    private fun invertSelection() {
        getListAdapterView()?.updateAllCheckedStates()
    }

    override val isNavAnchored: Boolean
        get() = true

    fun showSelectionPopup() {
        // A PickActivity host gets no selection popup at all.
        if (context !is PickActivity) {
            val selectAll = MenuItem(
                Drawables.IC_MENU_SELECT_ALL,
                context.resources.getString(StringRes.select_all),
                VISIBLE,
                true,
                -1,
                MenuVisibility.ALWAYS,
            ) { selectAll() }
            val selectAllFiles = MenuItem(
                Drawables.IC_MENU_SELECT_FILES,
                context.resources.getString(StringRes.select_all_files),
                VISIBLE,
                true,
                -1,
                MenuVisibility.ALWAYS
            ) {
                selectAllFiles()
            }
            val selectNone = MenuItem(
                Drawables.IC_MENU_SELECT_NONE,
                context.resources.getString(StringRes.select_none),
                VISIBLE,
                true,
                -1,
                MenuVisibility.ALWAYS
            ) { clearSelection() }
            val selectInvert = MenuItem(
                Drawables.IC_MENU_SELECT_INVERT,
                context.resources.getString(StringRes.invert_selection),
                VISIBLE,
                true,
                -1,
                MenuVisibility.ALWAYS
            ) { invertSelection() }

            val items = arrayListOf(selectAll, selectAllFiles, selectNone, selectInvert)
            // A second click on the selection count closes the open popup
            mSelectionWindow?.dismiss() ?: kotlin.run {
                val window = SelectionPopupWindow(context, null)
                // The window is stored before it is shown, so the next count click finds it and
                // dismisses it.
                mSelectionWindow = window

                val listView = createMenuListView(context, window, items, true, true)

                PopupDialogs.showPopupWithOptions(
                    context,
                    window,
                    mSelections,
                    listView,
                    this,
                    true,
                    false,
                    false,
                    isNavAnchored,
                )
            }
        }
    }

    private inner class SelectionPopupWindow(context: Context, attrs: AttributeSet?) :
        PopupWindow(context, attrs, 0) {
        init {
            setOnDismissListener {
                // Clearing the reference on any dismissal makes the next click open a fresh popup
                // instead of dismissing a closed one.
                mSelectionWindow = null
            }
        }
    }

    init {
        // The close button uses the OK icon and ends the selection through closeSelectionBar().
        mSelectionClose = MenuItem(
            Drawables.IC_MENU_OK, "close", VISIBLE, true, -1, MenuVisibility.ALWAYS
        ) {
            closeSelectionBar()
        }.run { MenuItemImageView(context, this, true) }
        mSelections = SelectionCountView(context, attrs)
        val listener = View.OnClickListener { showSelectionPopup() }
        mSelections.apply {
            visibility = VISIBLE
            setOnClickListener(listener)
        }
        // Child order here is the on-screen order: close, divider, count, then the inherited
        // overflow view.
        addView(mSelectionClose)
        addView(DividerItemView(context))
        addView(mSelections)
        addView(mOverflowView)
    }

    override fun update() {
        val res = context.resources
        // A missing list view counts as zero selected.
        val count = getListAdapterView()?.checkedItemCount ?: 0
        val selectString: String? = when (count) {
            0 -> {
                res.getString(StringRes.selection_count_0)
            }
            1 -> {
                res.getString(StringRes.selection_count_1)
            }
            else -> {
                // For any count of 2 or more, the number is filled into the format string, for
                // example 5.
                String.format(res.getString(StringRes.selection_count_format), count)
            }
        }

        // The menu item gets an empty string when the text is null, while the view receives the
        // null as is.
        mSelections.menuItem.text = selectString ?: ""
        mSelections.text = selectString
    }

    override fun onItemsChanged() {

    }

    companion object {
        /**
         * Replaces the reference that showSelectionPopup() checks when choosing between dismissing
         * and opening.
         */
        fun setSelectionWindow(bar: SelectionTopBar, window: PopupWindow?) {
            bar.mSelectionWindow = window
        }

        /**
         * These helpers let code outside the class run the private selection actions on a given
         * bar.
         */
        fun selectAllItems(bar: SelectionTopBar) = bar.selectAll()

        fun selectAllFiles(bar: SelectionTopBar) = bar.selectAllFiles()

        fun invertSelection(bar: SelectionTopBar) = bar.invertSelection()
    }
}
