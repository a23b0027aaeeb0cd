package com.uncopt.android.uri

object Flags {
    @JvmField
    var defaultState: Int = -1
    @JvmField
    val initialStep = 0
    @JvmField
    var firstStep = 1
    @JvmField
    var thirdStep = 3
    /**
     * FlagAccessor getters read these fields on every call, so reassigning them is seen
     * everywhere.
     */
    @JvmField
    val accessor = FlagAccessor.getInstance()
}
