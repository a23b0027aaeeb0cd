/*
 * Runs when the privilege toggle task completes and reattaches the given listener to the switch
 * held in the owner's reference.
 */
package com.uncopt.android.filebrowser.settings

internal class PrivilegeSwitchCallback(val owner: PrivilegeSwitchClickListener,
                                       val listener: PrivilegeSwitchClickListener) : (Runnable) -> Unit {
    override fun invoke(runnable: Runnable) {
        resetSwitchListener(runnable)
    }

    fun resetSwitchListener(runnable: Runnable) {
        owner.switchRef.element?.setOnClickListener(listener)
    }
}
