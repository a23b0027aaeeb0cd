/*
 * Orders menu items by comparing their text values with the natural string ordering.
 */
package com.uncopt.android.filebrowser.settings

import com.uncopt.android.filebrowser.sdk.MenuItem
import java.util.Comparator

class MenuItemTextComparator : Comparator<MenuItem> {
    override fun compare(o1: MenuItem, o2: MenuItem): Int = o1.text.compareTo(o2.text)
}
