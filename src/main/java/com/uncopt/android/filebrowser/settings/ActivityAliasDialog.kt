/*
 * Supplies the title, message and button labels for a base AlertDialog, and on OK writes the
 * newValue given at construction into default shared preferences.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView

import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.sdk.AlertDialog

/**
 * Warns before changing the launcher icon and stores the chosen activity alias setting on confirmation.
 */
class ActivityAliasDialog(context: Context,val newValue: Boolean) : AlertDialog(context){

    override fun getTitle(): String {
        return context.getString(StringRes.warning)
    }

    override fun getMessage(): String? {
        return context.getString(StringRes.icon_change_warning)
    }

    override fun onOkClick(view: View?) {
        // If any ?. step returns null, the chain stops and nothing is written; apply() updates the
        // preferences in memory at once and saves them to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(context)?.edit()?.putBoolean(context.getString(StringRes.activity_alias_key),newValue)?.apply()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (getOkButton() as? TextView)?.setText(StringRes.change_icon)
        (getNoButton() as? TextView)?.setText(StringRes.cancel)
        (getMessageView() as? TextView)?.setTypeface(Typeface.DEFAULT,Typeface.NORMAL)
    }
}
