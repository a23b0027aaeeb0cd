/*
 * Returns the bundle's string list stored under the keyNumStars() key, or null when the bundle has
 * no such entry.
 */
package com.uncopt.android.filebrowser

import com.uncopt.android.filebrowser.free.PrefsKeys

class DatsExtractor internal constructor(private val bundle: android.os.Bundle) : () -> kotlin.collections.ArrayList<kotlin.String>?
{
  override fun invoke(): kotlin.collections.ArrayList<kotlin.String>?
  {
    return bundle.getStringArrayList(PrefsKeys.instance.keyNumStars())
  }
}
