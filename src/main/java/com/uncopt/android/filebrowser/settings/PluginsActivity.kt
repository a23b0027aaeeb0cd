/*
 * Builds the plugin settings screen and keeps it in step with the plugin catalog. onCreate loads
 * the preference XML, restyles the list, and appends a use-plugins switch and five category
 * headers, then fills those categories from the grouped catalog. onStart finds the switch and the
 * categories again by their displayed titles. It wires them to a PluginToggleListener and runs
 * that listener once with the switch's current value. Results returned from sub-screens that carry
 * PREF_KEY are stored as the intent of the matching preference; all other results go to the
 * superclass.
 */
package com.uncopt.android.filebrowser.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.preference.Preference
import android.preference.PreferenceScreen
import android.widget.ListView
import com.uncopt.android.filebrowser.Drawable2
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.PreferenceResources
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.sdk.HoloPreferenceCategory
import com.uncopt.android.filebrowser.sdk.SwitchPreference

public class PluginsActivity() : HoloPreferenceActivity(), OnActivityResultActivity {

    /**
     * Each title is resolved once, when the activity is constructed, from the app-wide context.
     * findPreferenceByTitle compares against these strings, so they must match the titles set on
     * the categories in onCreate.
     */
    val usePluginsTitle: String = FileBrowserInstance.context.getResources().getString(StringRes.use_plugins)
    val installedPluginsTitle: String = FileBrowserInstance.context.getResources().getString(StringRes.installed_plugins)
    val availablePluginsTitle: String = FileBrowserInstance.context.getResources().getString(StringRes.available_plugins)
    val comingSoonPluginsTitle: String = FileBrowserInstance.context.getResources().getString(StringRes.coming_soon_plugins)
    val outOfDatePluginsTitle: String = FileBrowserInstance.context.getResources().getString(StringRes.out_of_date_plugins)
    val otherApplicationsTitle: String = FileBrowserInstance.context.getResources().getString(StringRes.other_applications)

    override fun onStart() {
        super<HoloPreferenceActivity>.onStart()
        val screen: PreferenceScreen? = this.getRootScreen()
        // A lookup that finds nothing gives null, and the nullable cast keeps it null. An entry of
        // another type would throw ClassCastException.
        val usePlugins: SwitchPreference? = findPreferenceByTitle(screen, usePluginsTitle) as SwitchPreference?
        val available: HoloPreferenceCategory? = findPreferenceByTitle(screen, availablePluginsTitle) as HoloPreferenceCategory?
        val installed: HoloPreferenceCategory? = findPreferenceByTitle(screen, installedPluginsTitle) as HoloPreferenceCategory?
        val soon: HoloPreferenceCategory? = findPreferenceByTitle(screen, comingSoonPluginsTitle) as HoloPreferenceCategory?
        val outOfDate: HoloPreferenceCategory? = findPreferenceByTitle(screen, outOfDatePluginsTitle) as HoloPreferenceCategory?
        val others: HoloPreferenceCategory? = findPreferenceByTitle(screen, otherApplicationsTitle) as HoloPreferenceCategory?
        val aw1: PluginToggleListener = PluginToggleListener(this@PluginsActivity, outOfDate, available, soon, installed, this@PluginsActivity, others)
        if (usePlugins != null) {
            usePlugins.setOnPreferenceChangeListener(aw1)
        }
        // Calling the listener directly applies the switch's current state on every start, not
        // only when the user toggles it. If the switch was not found, the listener is called with
        // null for both arguments.
        aw1.onPreferenceChange(usePlugins, usePlugins?.checked)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result counts as a sub-preference result only when it is RESULT_OK and its data
        // carries a PREF_KEY extra. Cancelled results, results without data and results without
        // the extra all fall through to the superclass.
        val isOpenSubPreference: Boolean = if (resultCode == Activity.RESULT_OK) { (data?.hasExtra("PREF_KEY") ?: false) as Boolean } else { false }
        if (isOpenSubPreference) {
            // The PREF_KEY value is used as a preference key. If no preference has that key, the
            // returned intent is discarded without notice.
            val preference: Preference? = getRootScreen()?.findPreference(data?.getStringExtra("PREF_KEY"))
            if (preference != null) {
                preference.setIntent(data)
            }
        } else {
            super<HoloPreferenceActivity>.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<HoloPreferenceActivity>.onCreate(savedInstanceState)
        // The XML entries are loaded first, so the switch and the categories added below are
        // appended after them, in the order written.
        this.loadPreferences(PreferenceResources.plugins_prefs)
        val listView: ListView? = getListView()
        // The transparent selector removes the highlight shown when a row is pressed. getDrawable
        // may yield null, and the background is then set to null.
        listView?.setSelector(Drawable2.transparent)
        listView?.setBackgroundDrawable(getResources()?.getDrawable(Drawable2.gradient))

        val screen: PreferenceScreen? = this.getRootScreen()
        val usePlugins: Preference = UsePluginsPreference(this, null)
        screen?.addPreference(usePlugins)

        // The categories appear on screen in the order they are added: installed, out of date,
        // available, coming soon, other applications.
        var installed: HoloPreferenceCategory = HoloPreferenceCategory(this, null)
        installed.setLayoutResource(LayoutIds.preference_category)
        installed.setTitle(StringRes.installed_plugins)
        screen?.addPreference(installed)

        var outOfDate: HoloPreferenceCategory = HoloPreferenceCategory(this, null)
        outOfDate.setLayoutResource(LayoutIds.preference_category)
        outOfDate.setTitle(StringRes.out_of_date_plugins)
        screen?.addPreference(outOfDate)

        var available: HoloPreferenceCategory = HoloPreferenceCategory(this, null)
        available.setLayoutResource(LayoutIds.preference_category)
        available.setTitle(StringRes.available_plugins)
        screen?.addPreference(available)

        var comingSoon: HoloPreferenceCategory = HoloPreferenceCategory(this, null)
        comingSoon.setLayoutResource(LayoutIds.preference_category)
        comingSoon.setTitle(StringRes.coming_soon_plugins)
        screen?.addPreference(comingSoon)

        var otherApplications: HoloPreferenceCategory = HoloPreferenceCategory(this, null)
        otherApplications.setLayoutResource(LayoutIds.preference_category)
        otherApplications.setTitle(StringRes.other_applications)
        screen?.addPreference(otherApplications)

        populatePreferences(screen)
    }

    private fun populatePreferences(screen: PreferenceScreen?) {
        // groupPlugins splits the catalog into four collections; each one fills one category
        // below.
        val grouped: GroupedPlugins = PluginCatalog.groupPlugins()
        val installedPlugins: Collection<InstalledPluginDescriptor?> = grouped.installed
        val availablePlugins: Collection<FileBrowserPlugin> = grouped.available
        val comingSoonPlugins: Collection<ComingSoonPlugin?> = grouped.coming
        val outOfDatePlugins: Collection<FileBrowserPlugin> = grouped.outOfDate

        var available: HoloPreferenceCategory? = findPreferenceByTitle(screen, availablePluginsTitle) as HoloPreferenceCategory?
        if (available != null) {
            // When a list is empty, the available and installed categories stay visible and show a
            // single "no plugin" label. The coming-soon and out-of-date categories are removed
            // from the screen instead.
            if (availablePlugins.size == 0) {
                val pref: LabelPreference = LabelPreference(this, null)
                pref.setTitle(StringRes.no_plugin)
                available.addPreference(pref)
            } else {
                for (f: FileBrowserPlugin in availablePlugins) {
                    val pref: AvailablePreference = AvailablePreference(this, null)
                    pref.plugin = f
                    available.addPreference(pref)
                }
            }
        }

        var installed: HoloPreferenceCategory? = findPreferenceByTitle(screen, installedPluginsTitle) as HoloPreferenceCategory?
        if (installed != null) {
            if (installedPlugins.size == 0) {
                val pref: LabelPreference = LabelPreference(this, null)
                pref.setTitle(StringRes.no_plugin)
                installed.addPreference(pref)
            } else {
                for (u: InstalledPluginDescriptor? in installedPlugins) {
                    val pref2: InstalledPreference = InstalledPreference(this, null)
                    // A null descriptor still adds a preference, with a null plugin, instead of
                    // being skipped.
                    pref2.plugin = u?.plugin
                    installed.addPreference(pref2)
                }
            }
        }

        var soon: HoloPreferenceCategory? = findPreferenceByTitle(screen, comingSoonPluginsTitle) as HoloPreferenceCategory?
        if (soon != null) {
            if (comingSoonPlugins.size == 0) {
                screen?.removePreference(soon)
            } else {
                for (h: ComingSoonPlugin? in comingSoonPlugins) {
                    val pref: ComingSoonPreference = ComingSoonPreference(this, null)
                    pref.plugin = h
                    soon.addPreference(pref)
                }
            }
        }

        var outOfDate: HoloPreferenceCategory? = findPreferenceByTitle(screen, outOfDatePluginsTitle) as HoloPreferenceCategory?
        if (outOfDate != null) {
            if (outOfDatePlugins.size == 0) {
                screen?.removePreference(outOfDate)
            } else {
                for (f: FileBrowserPlugin in outOfDatePlugins) {
                    // The cast succeeds only if OutOfDatePreference is a subtype of
                    // AvailablePreference; otherwise it throws ClassCastException.
                    val pref: AvailablePreference = OutOfDatePreference(this, null) as AvailablePreference
                    pref.plugin = f
                    outOfDate.addPreference(pref)
                }
            }
        }

        // Other applications get no empty-state label. With an empty list the header stays with no
        // rows. If the category is missing, the safe call skips every add.
        val others: HoloPreferenceCategory? = findPreferenceByTitle(screen, otherApplicationsTitle) as HoloPreferenceCategory?
        var list: ArrayList<OtherApplicationPreference> = OtherApplicationsProvider.getOtherApplications(this)
        for (p: OtherApplicationPreference in list) {
            others?.addPreference(p)
        }
    }

    /**
     * Only direct children of the screen are scanned, so a preference nested inside a category is
     * never found. The first match in child order wins.
     */
    private fun findPreferenceByTitle(screen: PreferenceScreen?, title: String): Preference? {
        if (screen == null) {
            return null
        }
        var i: Int = 0
        // With zero children max is -1, so the loop never runs and the method returns null.
        var max: Int = screen.getPreferenceCount() - 1
        while (i <= max) {
            val pref: Preference = screen.getPreference(i) as Preference
            // Category titles are displayed in upper case
            if (pref is HoloPreferenceCategory) {
                // A category matches only when getTitle returns the upper-cased form, for example
                // "Plugins" becomes "PLUGINS". Kotlin's uppercase() uses the invariant locale.
                if (pref.getTitle() == title.uppercase()) {
                    return pref
                }
            } else {
                if (pref.getTitle() == title) {
                    return pref
                }
            }
            // With three children, i takes the values 0, 1 and 2, and the loop ends at index 2
            // here or through the while condition.
            if (i == max) {
                break
            }
            i = i + 1
        }
        return null
    }

    override fun onBackPressed() {
        // The back press is forwarded to the shared FileBrowserInstance activity, and this
        // activity's own super.onBackPressed() is never called.
        FileBrowserInstance.activity.onBackPressed()
    }

    companion object {
        /**
         * This lets code outside the class fill a screen through the private populatePreferences.
         * That method appends entries without removing existing ones, so each call adds another
         * full set.
         */
        public fun populateScreen(activity: PluginsActivity, screen: PreferenceScreen?) {
            activity.populatePreferences(screen)
        }
    }

}
