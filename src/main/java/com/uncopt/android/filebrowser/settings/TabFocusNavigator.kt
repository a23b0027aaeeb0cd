/*
 * Handles keyboard focus moves and tab selection for an indicator view inside a TabWidget.
 * Directional lookups climb the indicator's parents to find the enclosing TabWidget and the tab
 * child that holds it. They then pick a neighbouring tab's indicator, or descend into the
 * TabHost's current content to find the view with id android.R.id.list. handleFocusChanged always
 * calls the indicator's superOnFocusChanged first. When focus is gained, it makes the tab holding
 * the indicator the current tab.
 */
package com.uncopt.android.filebrowser.settings

import android.R
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TabHost
import android.widget.TabWidget

class TabFocusNavigator(val indicatorView: IndicatorView) {

    /**
     * Forward and backward both go to the same other tab, up never yields a target, and any
     * unknown direction yields null.
     */
    fun findFocusTarget(direction: Int): View? = when (direction) {
        View.FOCUS_FORWARD -> findOtherTabView()
        View.FOCUS_BACKWARD -> findOtherTabView()
        View.FOCUS_UP -> null
        View.FOCUS_DOWN -> findCurrentTabContent()
        View.FOCUS_LEFT -> findPreviousTabView()
        View.FOCUS_RIGHT -> findNextTabView()
        else -> null
    }

    fun handleFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        indicatorView.superOnFocusChanged(gainFocus, direction, previouslyFocusedRect)
        if (!gainFocus) return

        val tabWidgetParent = findTabWidgetParent(indicatorView)
        if (tabWidgetParent == null) {
            return
        }
        val (tabWidget, tab) = tabWidgetParent

        // The tab is a direct child of the TabWidget, so its index here is its tab position.
        val tabIndex = tabWidget.indexOfChild(tab)
        val tabHost = findTabHostParent(tabWidget)
        if (tabHost != null) {
            // The tab is switched only when it differs, so focus coming back to the current tab
            // changes nothing, and focus is requested again on the indicator after a switch.
            if (tabHost.currentTab != tabIndex) {
                tabHost.currentTab = tabIndex
                (indicatorView as View).requestFocus()
            }
        }
    }

    private fun findCurrentTabContent(): View? {
        val tabHost = findTabHostParent(indicatorView)
        if (tabHost == null) return null
        val currentView = tabHost.currentView ?: return null
        // If the current content is not a ViewGroup, findListView sees zero children and returns
        // null.
        val listView = findListView(currentView as? ViewGroup)
        return listView
    }

    private fun findPreviousTabView(): View? {
        val tabWidgetParent = findTabWidgetParent(indicatorView)
        if (tabWidgetParent == null) return null
        val (tabWidget, tab) = tabWidgetParent
        val index = tabWidget.indexOfChild(tab)
        if (index == -1) return null
        // The first tab (index 0) has no previous tab, while index 2 looks for the indicator in
        // child 1.
        return if (index > 0) findIndicatorView(tabWidget.getChildAt(index - 1)) else null
    }

    private fun findNextTabView(): View? {
        val tabWidgetParent = findTabWidgetParent(indicatorView)
        if (tabWidgetParent == null) return null
        val (tabWidget, tab) = tabWidgetParent
        val index = tabWidget.indexOfChild(tab)
        if (index == -1) return null
        // With 3 tabs, index 2 is the last, so there is no next tab and this returns null.
        return if (index < tabWidget.childCount - 1) findIndicatorView(tabWidget.getChildAt(index + 1)) else null
    }

    private fun findOtherTabView(): View? {
        val tabWidgetParent = findTabWidgetParent(indicatorView)
        if (tabWidgetParent == null) return null
        val (tabWidget, tab) = tabWidgetParent
        val index = tabWidget.indexOfChild(tab)
        val count = tabWidget.childCount
        if (count < 2) return null
        // Goes to the next tab, except from the last one, where it steps back: with 3 tabs, index
        // 0 gives 1, 1 gives 2 and 2 gives 1.
        val nextIndex = if (index == count - 1) index - 1 else index + 1
        return findIndicatorView(tabWidget.getChildAt(nextIndex))
    }

    /**
     * Both casts assume every IndicatorView is also a View and throw ClassCastException otherwise.
     */
    private fun findTabWidgetParent(view: IndicatorView) = findTabWidgetParent(view as View)

    private fun findTabHostParent(view: IndicatorView) = findTabHostParent(view as View)

    // Returns the enclosing TabWidget together with its direct child that contains the view.
    private fun findTabWidgetParent(view: View): Pair<TabWidget, View>? {
        // Starts at the view itself, so a view placed directly in the TabWidget is returned as its
        // own tab.
        var child: View? = view
        while (child != null) {
            val parent = child.parent as? View
            if (parent is TabWidget) return Pair(parent, child)
            child = parent
        }
        return null
    }

    private fun findTabHostParent(view: View): TabHost? {
        var current: View? = view
        while (current != null) {
            // Moves up before testing, so the starting view is never returned, and the climb stops
            // at the first parent that is not a View.
            current = current.parent as? View
            if (current is TabHost) return current
        }
        return null
    }

    /**
     * Looks only at the view and its direct children, not deeper descendants.
     */
    private fun findIndicatorView(view: View?): View? {
        if (view == null) return null
        if (view is IndicatorView) return view
        if (view !is ViewGroup) return null
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            if (child is IndicatorView) return child
        }
        return null
    }

    /**
     * Checks every direct child for android.R.id.list before recursing, so a match at this level
     * wins over a nested one, and child subtrees are then searched in order.
     */
    private fun findListView(group: ViewGroup?): View? {
        val count = group?.childCount ?: 0
        for (i in 0 until count) {
            val child = group?.getChildAt(i)
            if (child?.id == R.id.list) return child
        }
        for (i in 0 until count) {
            val child = group?.getChildAt(i)
            val result = findListView(child as? ViewGroup)
            if (result != null) return result
        }
        return null
    }
}
