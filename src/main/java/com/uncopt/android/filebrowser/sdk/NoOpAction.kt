/*
 * Provides an action that returns without doing anything.
 */
package com.uncopt.android.filebrowser.sdk

object NoOpAction
{
    fun doNothing()
    {
    }
}
