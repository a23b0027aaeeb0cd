/*
 * Stops a child of a shell process by writing a kill -9 command for pid to the shell's input while
 * holding the registry lock, then waits 50 ms, closes the stderr and stdout readers, and finally
 * runs onFinished.
 */
package com.uncopt.process

import java.io.FileReader
import kotlin.concurrent.withLock

internal class ProcessKiller(
    private val process: ShellProcess,
    private val stdout: FileReader,
    private val onFinished: () -> Unit,
    private val stderr: FileReader,
    private val pid: Long?,
) : () -> Unit {
    fun kill() {
        ProcessRegistry.lock.withLock {
            process.outputStream().write("kill -9 $pid 2> /dev/null 1>&2\n".toByteArray(Charsets.UTF_8))
        }
        Thread.sleep(50L)
        // Failures while closing the readers are ignored.
        try {
            stderr.close()
        } catch (e: Exception) {
        }
        try {
            stdout.close()
        } catch (e: Exception) {
        }
        // An exception from onFinished is wrapped in a RuntimeException and passed to the
        // process's error handler instead of propagating.
        try {
            onFinished()
        } catch (e: Exception) {
            process.errorHandler().invoke(RuntimeException(e))
        }
    }

    override fun invoke() {
        kill()
    }
}
