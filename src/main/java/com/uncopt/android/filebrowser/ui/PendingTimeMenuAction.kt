/*
 * Builds and shows a radio-style popup for choosing the pending time preference. Each PTime value
 * becomes one menu item: its title is the infinity label or the formatted seconds, and its click
 * runs a PendingTimeSaveTask for that value. The item whose time equals the stored preference is
 * passed to showMenu as the checked entry. Nothing is shown unless the listener's dialog has a
 * window with a decor view.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.preference.PreferenceManager
import android.view.ViewGroup
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.stack.PTime
import com.uncopt.android.filebrowser.ui.dialog.AdapterType
import com.uncopt.android.filebrowser.ui.dialog.PopupDialogs
// Aliased so the extension is not shadowed by SharedPreferences.getLong
import com.uncopt.android.getLong as getLongPreference

internal class PendingTimeMenuAction(val listener: TitleBarMenuClickListener,
                            val viewGroup:ViewGroup,
                            val context: Context,
                            val params: Map<ListViewParams, Int>): () -> Unit {
    override fun invoke() {
        buildPendingTimeMenu(listener, viewGroup, context, params)
    }


    private fun buildPendingTimeMenu(listener: TitleBarMenuClickListener, viewGroup:ViewGroup, context: Context, params: Map<ListViewParams, Int>) {
        val pendingTime = context.getString(StringRes.pending_time_key)
        var currentItem:MenuItem? = null
        val menus = PTime.values().map {
            // Any negative time shows the infinity label; otherwise milliseconds become whole
            // seconds, so 5000 fills the summary string with 5 and 1500 with 1.
            val  title = if (it.time < 0) context.getString(StringRes.infinity) else context.getString(StringRes.pending_time_summary).format(it.time / 1000)
            var settings = PreferenceManager.getDefaultSharedPreferences(context)
            // PTime.FIVE's time is passed as the default for the stored value, so FIVE is the
            // expected match when nothing has been saved.
            val currentPendingTime = settings?.getLongPreference(pendingTime, PTime.FIVE.time)
            val item = PopupDialogs.createMenuItem(title, PendingTimeSaveTask(settings, pendingTime, it), Drawables.BTN_RADIO)
            // If no PTime matches the stored time, currentItem stays null and no entry is passed
            // as checked.
            if (it.time == currentPendingTime) {
                currentItem = item
            }
            item
        }

        // The popup is created and shown only when both the window and its decor view are
        // non-null.
        listener.dialog.getWindow()?.getDecorView()?.takeIf { null != it } ?.let {
            val pagePopup = PopupDialogs.createPopupWindow(context)
            PopupDialogs.showMenu(context, pagePopup, viewGroup, menus, currentItem, true, params, AdapterType.RADIO)
        }
    }
}
