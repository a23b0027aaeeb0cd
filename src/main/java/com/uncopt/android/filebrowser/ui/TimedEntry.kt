/*
 * Pairs a map entry with a time and a mutable checked flag.
 */
package com.uncopt.android.filebrowser.ui

internal class TimedEntry<E : Map.Entry<*, *>>(
	val entry: E,
	val time: Long,
	var checked: Boolean
)
