package com.uncopt.android.filebrowser.sdk

/**
 * Calls the target's `setDisplayAs(Byte)` method by reflection.
 */
internal class SetDisplayModeCall(private val target: Any, private val displayMode: Byte) : () -> Unit {
    override fun invoke() {
        // Byte::class.java is primitive byte, so setDisplayAs must take byte, not Byte.
        target::class.java.getMethod("setDisplayAs", Byte::class.java).invoke(target, displayMode)
    }
}
