package com.uncopt.process

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.thread
import kotlin.concurrent.withLock

/**
 * A long-lived `sh` or `su` process started in [folder]. execute runs one command at a time in
 * the shell itself, so a `cd` holds for the commands after it, and returns the command's output
 * and error lines. The form with line callbacks runs the command as a background job whose output
 * goes through named pipes made in [folder], and returns a runnable that kills it.
 */
class ShellProcess(
    private val folder: String,
    shell: String,
    private val onError: (Exception) -> Unit = ExceptionIgnorer,
) {
    private val process: Process = ProcessBuilder(shell).directory(File(folder)).start()
    private val stdout = BufferedReader(InputStreamReader(process.inputStream))
    private val stderr = BufferedReader(InputStreamReader(process.errorStream))

    /**
     * One command reads the shell's own output at a time; it is released once both of its end
     * markers have been read.
     */
    private val reading = Semaphore(1)
    private val counter = AtomicInteger()
    private val token = "--uncopt-${System.nanoTime()}-"

    fun outputStream(): OutputStream = process.outputStream

    fun errorHandler(): (Exception) -> Unit = onError

    /**
     * Runs [command] in the shell and returns its lines, or null when the shell fails or
     * [isAborted] turns true before the command ends. An aborted command still runs to its end.
     */
    fun execute(command: String, isAborted: () -> Boolean): ProcessResult? {
        if (isAborted()) return null
        val n = counter.incrementAndGet()
        val begin = "$token$n-begin"
        val end = "$token$n-end"
        val buffer = LockedResultBuffer(ReentrantLock())
        val finished = CountDownLatch(2)
        reading.acquire()
        try {
            // Through `command`, a syntax error in the command does not end the shell.
            write("echo $begin; echo $begin >&2; command eval ${quote(command)} < /dev/null; " +
                    "echo; echo $end; echo >&2; echo $end >&2\n")
        } catch (e: Exception) {
            reading.release()
            onError(e)
            return null
        }
        val released = AtomicInteger(2)
        val readOne: (BufferedReader, (List<String>) -> Unit) -> Unit = { reader, store ->
            thread(isDaemon = true, name = "UNCOPT_SHELL_READER") {
                try {
                    val lines = readBetween(reader, begin, end)
                    if (lines != null) buffer.lock.withLock { store(lines) }
                } catch (e: Exception) {
                    onError(e)
                } finally {
                    if (released.decrementAndGet() == 0) reading.release()
                    finished.countDown()
                }
            }
        }
        readOne(stdout) { buffer.out = it }
        readOne(stderr) { buffer.err = it }
        while (!finished.await(100L, TimeUnit.MILLISECONDS)) {
            if (isAborted()) return null
        }
        return buffer.lock.withLock { if (buffer.out == null || buffer.err == null) null else buffer.snapshot() }
    }

    /**
     * Starts [command] as a background job and hands each of its output and error lines to
     * [onOut] and [onErr]. [onDone] runs when both streams have ended, [onAbort] instead when the
     * returned runnable has killed the job.
     */
    fun execute(command: String, onOut: (String) -> Unit, onErr: (String) -> Unit,
                onDone: () -> Unit, onAbort: () -> Unit): Runnable {
        val n = counter.incrementAndGet()
        val outPipe = File(folder, "o$n")
        val errPipe = File(folder, "e$n")
        val pid: Long
        reading.acquire()
        try {
            write("if mkfifo ${quote(outPipe.path)} ${quote(errPipe.path)} 2> /dev/null; then " +
                    "sh -c ${quote(command)} > ${quote(outPipe.path)} 2> ${quote(errPipe.path)} < /dev/null & " +
                    "echo \$!; else echo -1; fi\n")
            pid = stdout.readLine()?.trim()?.toLongOrNull() ?: -1L
        } finally {
            reading.release()
        }
        if (pid < 0) throw IOException("Cannot start: $command")
        ProcessRegistry.lock.withLock { ProcessRegistry.pids.add(pid) }
        // The job opens its output pipe before its error pipe, so they are opened in that order.
        val outReader = FileReader(outPipe)
        val errReader = FileReader(errPipe)
        val aborted = AtomicBoolean(false)
        val open = AtomicInteger(2)
        val onEnd = {
            if (open.decrementAndGet() == 0) {
                ProcessRegistry.lock.withLock { ProcessRegistry.pids.remove(pid) }
                outPipe.delete()
                errPipe.delete()
                if (!aborted.get()) onDone()
            }
        }
        for ((reader, sink) in listOf(outReader to onOut, errReader to onErr)) {
            thread(isDaemon = true, name = "UNCOPT_SHELL_PIPE") {
                try {
                    BufferedReader(reader).forEachLine { if (!aborted.get()) sink(it) }
                } catch (e: Exception) {
                    if (!aborted.get()) onError(e)
                } finally {
                    onEnd()
                }
            }
        }
        val killer = ProcessKiller(this, outReader, onAbort, errReader, pid)
        return Runnable { if (!aborted.getAndSet(true)) killer() }
    }

    /**
     * Ends the shell. Jobs it started in the background keep running.
     */
    fun shutdown() {
        try {
            write("exit\n")
            process.outputStream.close()
        } catch (e: Exception) {
            onError(e)
        }
        process.destroy()
    }

    private fun write(text: String) {
        ProcessRegistry.lock.withLock {
            val out = process.outputStream
            out.write(text.toByteArray(Charsets.UTF_8))
            out.flush()
        }
    }

    /**
     * The lines between the two markers, or null when the stream ends first. The empty line
     * before the end marker, which only starts the marker on a line of its own, is dropped.
     */
    private fun readBetween(reader: BufferedReader, begin: String, end: String): List<String>? {
        var line = reader.readLine()
        while (line != null && line != begin) line = reader.readLine()
        if (line == null) return null
        val lines = ArrayList<String>()
        line = reader.readLine()
        while (line != null && line != end) {
            lines.add(line)
            line = reader.readLine()
        }
        if (line == null) return null
        if (lines.isNotEmpty() && lines[lines.size - 1].isEmpty()) lines.removeAt(lines.size - 1)
        return lines
    }

    private fun quote(s: String) = "'" + s.replace("'", "'\\''") + "'"
}
