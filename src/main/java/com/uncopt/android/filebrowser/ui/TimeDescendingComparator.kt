/*
 * Orders timed entries by descending time, so larger times come first.
 */
package com.uncopt.android.filebrowser.ui

internal class TimeDescendingComparator : Comparator<TimedEntry<*>>
{
	override fun compare(o1: TimedEntry<*>, o2: TimedEntry<*>) = o2.time.compareTo(o1.time)
}
