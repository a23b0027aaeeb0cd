package com.uncopt.android.filebrowser.plugin.filesystem.mount

// Type of a mount point.
enum class MountPointType(val key: Byte) {
	/**
	 * Keys must fit in a Byte; these run 10 through 16.
	 */
	FILESYSTEM(10),
	DEVICE_STORAGE(11),
	EXTERNAL_SDCARD(12),
	USB_STORAGE(13),
	DATA(14),
	SYSTEM(15),
	OTHER(16)
}
