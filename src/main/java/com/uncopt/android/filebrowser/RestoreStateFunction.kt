/*
 * Reads the fragment's saved state bundle by reflection and copies it into outState, under the
 * same six keys that SaveStateRunnable writes. A null outState leaves only the debug log of the
 * URI.
 */
package com.uncopt.android.filebrowser

import android.os.Bundle
import android.support.v4.app.Fragment
import com.uncopt.LogDispatcher
import java.lang.reflect.Field

class RestoreStateFunction(val fragment: FileListFragment, val outState: Bundle?) : () -> Boolean {
    override fun invoke() = restoreState()


    fun restoreState(): Boolean {
        // The fragment keeps its saved state bundle in a private field
        val lastOutBundle :Field  = Fragment::class.java.getDeclaredField("w");
        lastOutBundle.setAccessible(true);
        // This throws if the field is missing or holds null, so true is returned only after every
        // key has been copied.
        val out = lastOutBundle.get(fragment) as Bundle
        val uri = out.getString("URI")
        LogDispatcher.debug(null, "Save adapter uri: $uri")
        outState?.putString("URI", uri)
        outState?.putByte("DISPLAY_AS", out.getByte("DISPLAY_AS"))
        outState?.putByte("SORT_BY", out.getByte("SORT_BY"))
        outState?.putInt("STACK_ID", out.getInt("STACK_ID"))
        outState?.putInt("POSITION", out.getInt("POSITION"))
        outState?.putBoolean("SHOW_HIDDEN", out.getBoolean("SHOW_HIDDEN"))

        return true
    }
}
