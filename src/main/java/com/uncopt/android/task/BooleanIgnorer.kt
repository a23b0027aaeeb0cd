/*
 * Empty (Boolean) -> Unit callback whose invoke drops its argument unused.
 */
package com.uncopt.android.task

internal object BooleanIgnorer: (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
