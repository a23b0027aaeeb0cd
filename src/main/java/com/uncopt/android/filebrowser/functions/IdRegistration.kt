/*
 * Runs "id" through the wrapped shell with FalseQuery as the second argument, then always returns
 * true.
 */
package com.uncopt.android.filebrowser.functions

import com.uncopt.process.ShellProcess

internal class IdRegistration(private val shell: ShellProcess) : () -> Boolean {
    override fun invoke(): Boolean {
        shell.execute("id", FalseQuery)
        return true
    }
}
