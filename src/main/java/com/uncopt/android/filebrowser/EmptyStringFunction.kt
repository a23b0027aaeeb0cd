/*
 * Maps any integer to the empty string, ignoring its argument.
 */
package com.uncopt.android.filebrowser

private object EmptyStringFunction : (Int) -> String {

    override fun invoke(ignored: Int): String = ""

}
