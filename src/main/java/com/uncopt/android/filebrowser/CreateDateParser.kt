/*
 * Parses dateString on invoke with the activity's dateFormat, so that format decides which strings
 * are accepted.
 */
package com.uncopt.android.filebrowser

class CreateDateParser internal constructor(val activity: FileBrowserWithAdsGoogle,
                                            val dateString: kotlin.String) : () -> java.util.Date? {
  override fun invoke(): java.util.Date? {
    return activity.dateFormat.parse(dateString)
  }
}
