/*
 * Groups three nullable Focusable targets, any of which may be absent.
 */
package com.uncopt.android.filebrowser.ui

internal class FocusableTargets(
	val actionBar: Focusable?,
	val list: Focusable?,
	val splitActionBar: Focusable?
)
