/*
 * Declares an empty singleton object with no members or state.
 */
package com.uncopt.android.filebrowser.sdk

object SdkDropdown
