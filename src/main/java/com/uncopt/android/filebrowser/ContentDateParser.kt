/*
 * Parses dateString with the fixed yyyyMMdd pattern, building a new formatter on each invoke.
 */
package com.uncopt.android.filebrowser

class ContentDateParser internal constructor(val dateString: kotlin.String) : () -> java.util.Date? {
  override fun invoke(): java.util.Date? {
    return java.text.SimpleDateFormat("yyyyMMdd").parse(dateString)
  }
}
