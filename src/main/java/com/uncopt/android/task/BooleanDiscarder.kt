/*
 * Accepts a Boolean and ignores it, giving an empty Boolean callback.
 */
package com.uncopt.android.task

internal object BooleanDiscarder : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {}

}
