package com.uncopt.android.uri

class FlagAccessor private constructor() {

    val defaultState get() = Flags.defaultState
    val initialStep get() = Flags.initialStep
    val firstStep get() = Flags.firstStep
    val thirdStep get() = Flags.thirdStep
    companion object {
        /**
         * Each call builds a new instance, but all instances read the same Flags state.
         */
        @JvmStatic fun getInstance() = FlagAccessor()
    }

}
