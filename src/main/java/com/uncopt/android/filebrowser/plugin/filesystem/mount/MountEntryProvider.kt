/*
 * Produces a MountEntry2 for one mount name each time it is invoked.
 */
package com.uncopt.android.filebrowser.plugin.filesystem.mount

import java.util.concurrent.atomic.AtomicInteger

internal class MountEntryProvider(
	private val mountName: String,
	private val counter: AtomicInteger,
) : () -> MountEntry2 {
	/**
	 * Parses afresh on every call, and nothing is cached here.
	 */
	override operator fun invoke(): MountEntry2 = MountPoints.parseEntry(MountPoints.entryFormat, mountName, counter)
}
