/*
 * Adapts an association preference's entries into list rows that show an icon, a title and a check
 * mark, skipping the first entry so that row position p reads entry p + 1. Icons are looked up
 * from "package|activity" entry values through the package manager. A row is disabled when the
 * list view is disabled or when its position equals listPreference.mPosition. That same row gets
 * the single-choice check mark drawable. The checked state comes from whether the row's entry
 * value is in the preference's newValues.
 */
package com.uncopt.android.filebrowser.settings

import android.R
import android.app.Activity
import android.content.ComponentName
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.ListView
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.findView
import com.uncopt.LogDispatcher

internal class ActivityListAdapter(val preference: AssociationPreference, val listView: ListView, val listPreference: AssociationPreference) : BaseAdapter() {

	/**
	 * Returning false makes the list ask isEnabled for each row.
	 */
	override fun areAllItemsEnabled(): Boolean {
		return false
	}

	override fun isEnabled(position: Int): Boolean {
		return listView.isEnabled && listPreference.mPosition != position
	}

	override fun getCount(): Int {
		// Entry 0 is not shown, so three entries give two rows.
		return preference.entries.size - 1
	}

	override fun getItem(position: Int): Any? {
		return preference.entries[position + 1]
	}

	override fun getItemId(position: Int): Long {
		return position.toLong()
	}

	fun getEntryTitle(position: Int): String {
		return preference.entries[position + 1].toString()
	}

	private fun loadActivityIcon(packageManager: PackageManager, position: Int): Drawable? {
		// Entry values have the form "package|activity".
		val activityValue = preference.entryValues[position + 1].toString()
		// Splitting "pkg|act" yields two parts; a value without a bar, or with extra bars, has
		// another count and gets no icon.
		val activityValueComponents = activityValue.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }
		if (activityValueComponents.size != 2) {
			return null
		}

		val packageName = activityValueComponents[0]
		val activityName = activityValueComponents[1]
		val componentName = ComponentName(packageName, activityName)
		try {
			val activityInfo = packageManager.getActivityInfo(componentName, 0)
			if (activityInfo != null) {
				return activityInfo.loadIcon(packageManager)
			}
		} catch (e: PackageManager.NameNotFoundException) {
            // A missing package or activity gives a transparent drawable rather than null, so the
            // icon stays visible but blank.
            LogDispatcher.error(null, "Could not get icon for activity $activityName ($packageName)", e)
			return preference.context?.resources?.getDrawable(DrawableIds.transparent)
		}

		return null
	}

	override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
		val activity = preference.context as Activity

		// Reuse convertView when it is a ViewGroup, otherwise inflate a new row.
		val view: View
		if (convertView is ViewGroup) {
			view = convertView
		} else {
			view = LayoutInflater.from(activity)?.inflate(LayoutIds.mime_type_row, parent, false)!!
		}

		// Only the first row leaves out the separator background.
		if (position == 0) {
			view.setBackgroundResource(DrawableIds.stateful_no_checked_highlight)
		} else {
			view.setBackgroundResource(DrawableIds.list_separator_no_checked_highlight)
		}

		val icon = findView(view, R.id.icon) as ImageView
		val text = findView(view, R.id.text1) as CheckedTextView
		val packageManager = activity.packageManager!!
		val drawable = loadActivityIcon(packageManager, position)
		if (drawable == null) {
			icon.visibility = View.INVISIBLE
		} else {
			icon.visibility = View.VISIBLE
			icon.setImageDrawable(drawable)
		}

		val selected = listPreference.mPosition == position
		if (selected) {
			text.setCheckMarkDrawable(DrawableIds.btn_check_single_holo)
		} else {
			text.setCheckMarkDrawable(DrawableIds.btn_check)
		}

		text.setText(getEntryTitle(position))
		val enabled = isEnabled(position)
		view.isEnabled = enabled
		// The icon is never enabled; it is dimmed with alpha instead, full for enabled or selected
		// rows and 100 for the rest.
		icon.isEnabled = false
		text.isEnabled = enabled
		icon.setAlpha(if (enabled || selected) 255 else 100)
		text.isChecked = preference.newValues.contains(preference.entryValues[position + 1].toString())
		if (!enabled) {
			view.isFocusable = false
		}
		return view
	}
}
