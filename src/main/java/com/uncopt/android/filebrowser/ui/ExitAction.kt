/*
 * Closes the activity behind the given context when invoked, or does nothing if getActivity
 * returns null.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import com.uncopt.android.filebrowser.sdk.getActivity

class ExitAction(private val context: Context) : () -> Unit {
  override fun invoke() {
    getActivity(context)?.finish()
  }
}
