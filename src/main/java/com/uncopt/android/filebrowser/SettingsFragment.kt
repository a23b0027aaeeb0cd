/*
 * Base for settings screens: it turns on its options menu, requires a title, offers an overridable
 * mode, and calls releaseDrawables on its view before destruction.
 */
package com.uncopt.android.filebrowser

import android.content.Intent
import android.support.v4.app.Fragment
import com.uncopt.android.releaseDrawables

public abstract class SettingsFragment : Fragment() {
    private val _mode: Int = 1

    init {
        setHasOptionsMenu(true)
    }

    public abstract val title: String

    override fun onDestroyView() {
        var layout = view
        // The view is null when no layout was created, so release is skipped then.
        if (layout != null) layout.releaseDrawables()
        System.gc()
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns 1 unless a subclass overrides it.
     */
    public open val mode: Int get() {
        return _mode
    }
}
