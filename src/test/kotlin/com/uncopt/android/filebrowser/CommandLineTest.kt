/*
 * Starts the program and feeds a long MENU press to the split view as three key events. It then
 * drives the command line dialog through its prompt label, its input field and its output buffer.
 * The first prompt is the canonical path of the app's "redirs" directory followed by ">". A cd
 * changes the prompt to the target path, and ls appends its listing to the buffer.
 */
package com.uncopt.android.filebrowser

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.filebrowser.ui.FocusContainer
import com.uncopt.android.filebrowser.ui.FocusContainerCategory
import com.uncopt.android.filebrowser.ui.dialog.CommandLineDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** A long press of MENU opens the command line; commands run in the shared shell, `cd` moves the prompt. */
@RunWith(RobolectricTestRunner::class)
class CommandLineTest {
  /**
   * The folder holds only notes.txt, so ls has a known one-line listing.
   */
  private val dir = File("/sdcard/commandline-" + System.nanoTime()).apply { mkdirs(); File(this, "notes.txt").writeText("x") }

  @After fun cleanUp() { dir.deleteRecursively() }

  @Test
  fun aLongMenuPressOpensTheCommandLineWhichRunsCommands() {
    val activity = AppHarness.startWithOwnPlugins().get()
    // The keys go to the split view as to the focused view, with the keyboard focus on the main list: MENU down, its
    // long press, then up.
    FocusContainer.update(Stack.MAIN.id, FocusContainerCategory.ADAPTER_VIEW)
    val split = activity.findViewById<View>(ViewIds.split_view)!!
    val down = KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU, 0)
    // changeTimeRepeat copies the down event and gives it event time 600, repeat count 1 and
    // FLAG_LONG_PRESS. The up event then ends the press, so the view sees a full down, long press
    // and up sequence.
    for (event in listOf(down, KeyEvent.changeTimeRepeat(down, 600, 1, KeyEvent.FLAG_LONG_PRESS), KeyEvent.changeAction(down, KeyEvent.ACTION_UP)))
      event.dispatch(split, split.keyDispatcherState, split)

    var dialog: CommandLineDialog? = null
    assertTrue(AppHarness.waitUntil { dialog = ShadowDialog.getLatestDialog() as? CommandLineDialog; dialog?.isShowing == true })
    val prompt = dialog!!.findViewById<TextView>(ViewIds.commandLabel)!!
    val input = dialog!!.findViewById<EditText>(ViewIds.commandline)!!
    val output = dialog!!.findViewById<TextView>(ViewIds.command_buffer)!!
    // getDir with mode 0 returns the directory and creates it if needed. The expected prompt is
    // its canonical path plus ">".
    assertEquals(AppHarness.app.getDir("redirs", 0).canonicalPath + ">", prompt.text.toString())

    input.setText("cd ${dir.path}")
    // IME_ACTION_GO submits the line as the keyboard's Go key would.
    input.onEditorAction(EditorInfo.IME_ACTION_GO)
    // The emptied input shows that the command was taken, and the prompt moves to the new
    // directory.
    assertTrue(AppHarness.waitUntil { prompt.text.toString() == "${dir.path}>" && input.text.isEmpty() })
    input.setText("ls")
    input.onEditorAction(EditorInfo.IME_ACTION_GO)
    // The buffer ends with the echoed command and then the one listed name, "ls\nnotes.txt".
    assertTrue(AppHarness.waitUntil { output.text.toString().endsWith("ls\nnotes.txt") })
  }
}
