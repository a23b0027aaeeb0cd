/*
 * Builds a settings screen that lists, for each MIME type, the app chosen to open it, grouped into
 * collapsible categories between a reset button at the top and a custom-association button at the
 * bottom. onCreate walks the registry's sorted types and collects handlers for each. It creates a
 * category the first time one of its types has a handler, then adds an AssociationPreference under
 * it. The reset dialog walks the finished screen, sets every association back to placeholder,
 * drops the matching "_extra" keys and schedules the commit on a task executor. The companion
 * functions expose the private dialog factories given an instance.
 */
package com.uncopt.android.filebrowser.settings

import android.app.Activity
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import com.uncopt.android.filebrowser.Drawable2
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.PreferenceResources
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.mime.MimeType
import com.uncopt.android.filebrowser.mime.MimeTypeCategory
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.filebrowser.mime.name
import com.uncopt.android.filebrowser.sdk.AlertDialog
import com.uncopt.android.filebrowser.sdk.ButtonPreference
import com.uncopt.android.filebrowser.sdk.CollapsiblePreferenceCategory
import com.uncopt.android.placeholder
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.TaskScheduler
import java.util.TreeMap

class MimeTypesActivity : HoloPreferenceActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(PreferenceResources.mimes_prefs)

        val lv = listView
        lv?.setSelector(Drawable2.transparent)
        listView?.setBackgroundDrawable(resources?.getDrawable(Drawable2.gradient))

        val ps = preferenceScreen!!

        val resetPrefs = ButtonPreference(this, null).apply {
            onPreferenceClickListener =
                MimeTypesPrimaryDialogClickListener(this@MimeTypesActivity,
                        this@MimeTypesActivity)
            title = getString(StringRes.reset_all)
        }


        ps.addPreference(resetPrefs)
        val categoryMap = HashMap<MimeTypeCategory, CollapsiblePreferenceCategory>()
        // One handler map is shared by every collectMimeHandlers call below rather than built per
        // type.
        val mime2handlers = TreeMap<String, Any?>(DefaultFirstStringComparator(this))

        val types: Collection<MimeType> = MimeTypeRegistry.instance.getSortedTypes(this)
        for (type in types) {
            val res = MimeHandlerPart.collectMimeHandlers(this, type, mime2handlers)
            // A type with no handlers gets no row, so a category is only created once one of its
            // types has at least one handler.
            if (res.count == 0)
                continue
            // A null category, or one that is not a MimeTypeCategory, puts the type under OTHER.
            val category = type.category as? MimeTypeCategory ?: MimeTypeCategory.OTHER
            // categoryMap keeps one category per enum value. Because each category is added to the
            // screen when first seen, categories appear in the order of their first type in the
            // sorted list.
            var categoryPrefs: CollapsiblePreferenceCategory? = categoryMap[category]
            if (categoryPrefs == null) {
                categoryPrefs = CollapsiblePreferenceCategory(this, null).apply {
                    ps.addPreference(this)
                    title = category.getDisplayName(context)
                    iconR = category.iconR
                    key = category.name
                }
                categoryMap.put(category, categoryPrefs)
                categoryPrefs!!.isSelectable = true
                categoryPrefs!!.onPreferenceClickListener = CollapsiblePreferenceClickListener()
            }
            val entries = res.entries
            val entryValues = res.entryValues

            val ap = AssociationPreference(this, null).apply {
                this.entries = entries
                this.entryValues = entryValues
                key = type.name
                summary = getString(StringRes.show_summary)
                title = type.getDisplayName(context)
                this.dialogTitle = resources?.getString(StringRes.select_app)
                iconR = type.iconR
                val values = values
                // Fall back to the default unless a stored choice still matches an offered handler
                val keepStored = values.isNotEmpty() && !values.contains(placeholder) &&
                        entryValues.any { values.contains(it) }
                if (!keepStored)
                    setValues(hashSetOf(placeholder))
                // With zero or one handler there is nothing to choose, so the row is disabled.
                // setShouldDisableView(false) keeps it from being drawn greyed out.
                if (res.count <= 1) {
                    isEnabled = false
                    setShouldDisableView(false)
                }
            }
            categoryPrefs!!.addPreference(ap)
        }
        val additionPrefs = ButtonPreference(this, null).apply {
            onPreferenceClickListener =
                MimeTypesSecondaryDialogClickListener(this@MimeTypesActivity, this@MimeTypesActivity)
            title = getString(StringRes.custom_association)
        }
        ps.addPreference(additionPrefs)
    }


    override fun onBackPressed() {
        FileBrowserInstance.activity.onBackPressed()
    }

    private fun createResetDialog(activity: Activity): AlertDialog = object : AlertDialog(activity) {
        override fun onOkClick(v: View?) {
            if (activity is HoloPreferenceActivity) {
                val ps = activity.preferenceScreen
                // The count minus one is the last index, so 0..categoryCount visits every
                // top-level preference, including the two buttons, which the type check below
                // skips.
                val categoryCount = ps!!.preferenceCount - 1
                val sp = PreferenceManager.getDefaultSharedPreferences(activity)
                val spEd = sp?.edit()
                for (categoryIx in 0..categoryCount) {
                    val categoryPreference = ps!!.getPreference(categoryIx)
                    if (categoryPreference is CollapsiblePreferenceCategory) {
                        // Children are counted with realPreferenceCount, and each is cast to
                        // AssociationPreference, so a category may only hold association rows.
                        val mimePrefCount = categoryPreference.realPreferenceCount - 1
                        for (mimePrefIx in 0..mimePrefCount) {
                            val mimePref = categoryPreference.getPreference(mimePrefIx) as AssociationPreference
                            mimePref.setValues(hashSetOf(placeholder))
                            // A type's "_extra" key is cleared together with its association. For
                            // a type named "x", the editor removes "x_extra".
                            spEd?.remove(mimePref.key + "_extra")
                        }
                    }
                }
                // The edits are committed through TaskScheduler rather than inline. If no
                // SharedPreferences were obtained, a null editor is passed.
                TaskScheduler.schedule(TaskExecutors.instance,
                        PreferenceCommitFunction(spEd))
            }
        }

        override fun getTitle(): String {
            return context.getString(StringRes.reset_associations_title)
        }

        override fun getMessage(): String {
            return context.getString(StringRes.reset_associations)
        }
    }

    /**
     * Returns a MimeCreateDialog bound to the given activity.
     */
    private fun createMimeDialog(activity: Activity): AlertDialog {
        return MimeCreateDialog(activity)
    }

    companion object {
        /**
         * owner supplies the private factory, while activity is the one the dialog is built on
         * and, for reset, the screen it clears.
         */
        fun createResetDialog(owner: MimeTypesActivity, activity: Activity): AlertDialog = owner.createResetDialog(activity)

        fun createMimeDialog(owner: MimeTypesActivity, activity: Activity): AlertDialog = owner.createMimeDialog(activity)
    }
}
