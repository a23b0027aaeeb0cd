/*
 * Runs several commands through one ShellProcess to check that shell state carries over between
 * execute calls and that each call returns only its own stdout and stderr lines.
 */
package com.uncopt.process

import org.junit.Assert.assertEquals
import org.junit.Test
import java.nio.file.Files

class ShellProcessTest {
  @Test
  fun runsCommandsInOneShellAndReturnsEachOnesOutputAndErrorLines() {
    val folder = Files.createTempDirectory("shell").toFile()
    val shell = ShellProcess(folder.path, "sh")
    try {
      assertEquals(ProcessResult(listOf("out"), listOf("err")), shell.execute("cd /; echo out; echo err >&2", { false }))
      // The cd above holds in the same shell; a last line without a newline still counts.
      val second = shell.execute("pwd\nprintf 'a\\nb'\necho 'unbalanced", { false })!!
      assertEquals(listOf("/", "a", "b"), second.out)
      // The unclosed quote yields a single error line, yet the shell keeps serving the next
      // command.
      assertEquals(1, second.err.size)
      assertEquals(ProcessResult(listOf("still here"), listOf()), shell.execute("echo still here", { false }))
    } finally {
      shell.shutdown()
      folder.deleteRecursively()
    }
  }
}
