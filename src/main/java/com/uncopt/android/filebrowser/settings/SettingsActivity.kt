/*
 * Builds the settings screen from a preference resource, puts icons on five existing switches, and
 * adds a MIME-types link, a bug-report entry and three reset buttons into named groups at runtime.
 * The reset buttons get click listeners that are given this activity. The nested dialogs call back
 * into the activity's private helpers, which flip switches on the live preference screen or
 * rewrite entries in the default shared preferences. Child results that carry a PREF_KEY extra are
 * stored on the preference with that key. Back presses are forwarded to the main browser activity.
 */
package com.uncopt.android.filebrowser.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceGroup
import android.preference.PreferenceManager
import android.preference.PreferenceScreen
import android.view.View

import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.PreferenceResources
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.filebrowser.mime.name
import com.uncopt.android.filebrowser.plugin.bookmark.Bookmarks
import com.uncopt.android.filebrowser.sdk.AlertDialog
import com.uncopt.android.filebrowser.sdk.ButtonPreference
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.SwitchPreference
import com.uncopt.android.filebrowser.state.ActionHelper

class SettingsActivity : HoloPreferenceActivity(), OnActivityResultActivity {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(PreferenceResources.prefs)

        // Each lookup is force-unwrapped, so every one of these keys must exist in the loaded
        // resource or onCreate throws a NullPointerException.
        findHoloPreference(resources?.getString(StringRes.super_user_key))!!.iconR = Drawables.IC_SKULL
        findHoloPreference(resources?.getString(StringRes.remount_key))!!.iconR = Drawables.IC_REMOUNT
        findHoloPreference(resources?.getString(StringRes.show_hidden_files_key))!!.iconR = Drawables.IC_GHOST
        findHoloPreference(resources?.getString(StringRes.delete_warning_key))!!.iconR = Drawables.IC_TRASHCAN
        findHoloPreference(resources?.getString(StringRes.overwrite_warning_key))!!.iconR = Drawables.IC_OVERWRITE

        preferenceScreen!!.apply {
            // These casts are unchecked. A missing key makes findPreference return null, and the
            // cast to a non-null PreferenceGroup then throws.
            val associations = this.findPreference(getString(StringRes.associations)) as PreferenceGroup
            val bugs = this.findPreference(getString(StringRes.bugs)) as PreferenceGroup
            val reset = this.findPreference(getString(StringRes.reset)) as PreferenceGroup

            // Inside apply, `this` is the screen or the new preference, so the activity must be
            // named as this@SettingsActivity. The null argument means no attribute set is used.
            MimeTypesLinkPreference(this@SettingsActivity, null).apply {
                setTitle(StringRes.mime_types)
                associations.addPreference(this)
            }

            BugReportPreference(this@SettingsActivity, null).apply {
                setTitle(StringRes.bug_report)
                bugs.addPreference(this)
            }

            ButtonPreference(this@SettingsActivity, null).apply {
                setTitle(StringRes.reset_search_title)
                // The activity is passed in both argument positions, once as the Context and once
                // as the owner whose helpers the reset logic uses.
                onPreferenceClickListener = ResetSearchHistoryClickListener(this@SettingsActivity, this@SettingsActivity)
                reset.addPreference(this)
            }

            ButtonPreference(this@SettingsActivity, null).apply {
                setTitle(StringRes.reset_bookmarks_title)
                onPreferenceClickListener = ResetBookmarksClickListener(this@SettingsActivity, this@SettingsActivity)
                reset.addPreference(this)
            }

            ButtonPreference(this@SettingsActivity, null).apply {
                setTitle(StringRes.reset_all)
                onPreferenceClickListener = ResetAllClickListener(this@SettingsActivity, this@SettingsActivity)
                reset.addPreference(this)
            }
        }
    }

    override fun onBackPressed() {
        // back navigation is delegated to the main file browser activity
        FileBrowserInstance.activity.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // a result carrying PREF_KEY is handed to the preference with that key
        if (resultCode == Activity.RESULT_OK && data?.hasExtra("PREF_KEY") ?: false)
            // The whole result Intent becomes that preference's intent. If no preference has the
            // key, the safe call does nothing, and the result is dropped rather than passed to
            // super.
            preferenceScreen?.findPreference(data?.getStringExtra("PREF_KEY"))?.intent = data
        else
            super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Each of these helpers finds a switch by its key and sets it. The safe cast means a missing
     * key, or a preference that is not a SwitchPreference, is skipped silently.
     */
    private fun showHelpOn(context: Context, screen: PreferenceScreen) {
        (screen.findPreference(context.getString(StringRes.show_help_key)) as? SwitchPreference)?.setChecked(true)
    }

    private fun remountOff(context: Context, screen: PreferenceScreen) {
        (screen.findPreference(context.getString(StringRes.remount_key)) as? SwitchPreference)?.setChecked(false)
    }

    private fun superUserOff(context: Context, screen: PreferenceScreen) {
        (screen.findPreference(context.getString(StringRes.super_user_key)) as? SwitchPreference)?.setChecked(false)
    }

    private fun hiddenFilesOff(context: Context, screen: PreferenceScreen) {
        (screen.findPreference(context.getString(StringRes.show_hidden_files_key)) as? SwitchPreference)?.setChecked(false)
    }

    private fun deleteWarningOn(context: Context, screen: PreferenceScreen) {
        (screen.findPreference(context.getString(StringRes.delete_warning_key)) as? SwitchPreference)?.setChecked(true)
    }

    private fun overwriteWarningOn(context: Context, screen: PreferenceScreen) {
        (screen.findPreference(context.getString(StringRes.overwrite_warning_key)) as? SwitchPreference)?.setChecked(true)
    }

    private fun activityAliasOn(context: Context, screen: PreferenceScreen) {
        (screen.findPreference(context.getString(StringRes.activity_alias_key)) as? SwitchPreference)?.setChecked(true)
    }

    /**
     * Removes one shared-preference entry per registered MIME type, keyed by the type's name.
     * Types that are not in the registry keep their stored values.
     */
    private fun clearMimeTypePrefs(context: Context) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context)!!.edit()
        MimeTypeRegistry.getSortedTypes(context).forEach { editor?.remove(it.name) }
        editor?.apply()
    }

    private fun resetSearchHistory(context: Context) {
        val prefKey = context.getString(StringRes.search_choices_key)
        // Only the search-choices key is removed. apply() writes asynchronously, so a read made
        // right after the dialog closes may still see the old value.
        PreferenceManager.getDefaultSharedPreferences(context)?.let { prefs ->
            prefs.edit()!!.apply { remove(prefKey) }.apply()
        }
    }

    private fun resetBookmarks(context: Context) {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)!!
        val key = context.getString(StringRes.bookmarks_key)!!
        val editor = sp.edit()
        editor?.let {
            // The stored bookmark set is replaced with whatever Bookmarks.getBookmarkUris()
            // returns at this moment, rather than simply being removed.
            com.uncopt.android.putStringSet(it, key, Bookmarks.getBookmarkUris())
        }
        editor?.apply()
        // This runs even when the editor is null, so the session is reset whether or not the write
        // happened.
        ActionHelper.resetSession()
    }

    /**
     * It is a nested class, so it can call the activity's private helpers through the reference it
     * is given.
     */
    class ResetAllDialog(private val activity: SettingsActivity, context: Context) : AlertDialog(context) {
        override fun getTitle() = context!!.getString(StringRes.reset_all)
        override fun getMessage() = context!!.getString(StringRes.reset_all_message)

        override fun onOkClick(view: View?) {
            // Only switches on the current screen are changed: help on, remount off, super user
            // off, hidden files off, both warnings on and the activity alias on. Search history,
            // bookmarks and MIME associations are not touched here.
            with(context!!) {
                // The screen must already exist. This holds once onCreate has loaded the resource,
                // otherwise the force-unwrap throws.
                val screen = activity.preferenceScreen!!
                activity.showHelpOn(this, screen)
                activity.remountOff(this, screen)
                activity.superUserOff(this, screen)
                activity.hiddenFilesOff(this, screen)
                activity.deleteWarningOn(this, screen)
                activity.overwriteWarningOn(this, screen)
                activity.activityAliasOn(this, screen)
            }
        }
    }

    class ResetSearchHistoryDialog(private val activity: SettingsActivity, context: Context) : AlertDialog(context) {
        override fun getTitle() = context!!.getString(StringRes.reset_search_title)
        override fun getMessage() = context!!.getString(StringRes.reset_search)
        override fun onOkClick(view: View?) {
            // The dialog's context must be non-null when OK is clicked, and the history is cleared
            // using that context rather than the activity.
            activity.resetSearchHistory(context!!)
        }
    }

    class ResetBookmarksDialog(private val activity: SettingsActivity, context: Context) : AlertDialog(context) {
        override fun getTitle() = context!!.getString(StringRes.reset_bookmarks_title)
        override fun getMessage() = context!!.getString(StringRes.reset_bookmarks)
        override fun onOkClick(view: View?) {
            // Because the bookmarks are rewritten from the current bookmark URIs, the outcome
            // depends on Bookmarks' state when OK is pressed.
            activity.resetBookmarks(context!!)
        }
    }
}
