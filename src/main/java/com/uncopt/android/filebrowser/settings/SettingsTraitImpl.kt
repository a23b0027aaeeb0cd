/*
 * Declares an empty class with no members.
 */
package com.uncopt.android.filebrowser.settings

class SettingsTraitImpl {
}
