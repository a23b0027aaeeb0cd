/*
 * Drives a row's Set permissions dialog on a fresh folder under /sdcard, then checks both the
 * dialog's fields and the file's real POSIX attributes. The methods run in name order, so a_ runs
 * while root mode is still off and b_ turns it on afterwards. Because root mode stays on, running
 * them the other way round would fail a_'s assertFalse. attrs reads the file's actual mode, owner
 * and group, and locked tells whether the picker's columns accept input.
 */
package com.uncopt.android.filebrowser

import android.preference.PreferenceManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.uncopt.android.filebrowser.functions.RootShell
import com.uncopt.android.filebrowser.ui.PermissionsPicker
import com.uncopt.android.filebrowser.ui.dialog.PermissionsDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.attribute.PosixFileAttributes
import java.nio.file.attribute.PosixFilePermissions

/**
 * A row's Set permissions, first without root mode (as a new user starts), then in root mode: the dialog shows
 * mode, owner and group; OK applies a new mode (and in root mode a group). Root mode stays on once turned on.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class FileOpsPermissionsTest {
  /**
   * Each test method gets its own folder, named by nanoTime, and cleanUp removes it after each
   * test.
   */
  private val dir = File("/sdcard/perms-" + System.nanoTime()).apply { mkdirs() }

  @After fun cleanUp() { dir.deleteRecursively() }

  /**
   * NOFOLLOW_LINKS reads the attributes of the path itself, so a symlink would report its own mode
   * and not its target's.
   */
  private fun attrs(f: File) = Files.readAttributes(f.toPath(), PosixFileAttributes::class.java, LinkOption.NOFOLLOW_LINKS)

  /**
   * The picker counts as locked when none of its ListView columns is enabled; since none is true
   * on an empty list, a picker with no ListView would also count as locked.
   */
  private fun locked(picker: PermissionsPicker) = AppHarness.views(picker).filterIsInstance<ListView>().none { it.isEnabled }

  @Test
  fun a_withoutRootModeTheDialogOpensOnAFolderAndAFileLockedAndOkAppliesTheMode() {
    File(dir, "d").mkdirs()
    val file = File(dir, "f.txt").apply { writeText("x") }
    // The file starts at rw-r--r--, so changing only the world digit shows up as rw-r--rw-.
    Files.setPosixFilePermissions(file.toPath(), PosixFilePermissions.fromString("rw-r--r--"))
    val ui = FileJobsDriver(dir)
    val app = AppHarness.app
    // This guards the order: the test needs root mode off, which holds only before b_ turns it on.
    assertFalse(RootShell.isSuperUserEnabled)
    for (name in listOf("d", "f.txt")) {
      ui.rowMenu(name, app.getString(StringRes.set_permissions))
      val dialog = ui.dialog(PermissionsDialog::class.java)
      val texts = AppHarness.texts(dialog.window!!.decorView)
      assertTrue(texts.toString(), texts.containsAll(listOf("Permissions", "Owner and group", "Recursive")))
      // Without root mode the picker opens locked, for the folder and the file alike.
      assertTrue(locked(dialog.findViewById(ViewIds.permissions_picker)!!))
      // Tapping the second title opens the owner and group section, whose Owner and Group labels
      // are checked next.
      dialog.findViewById<TextView>(ViewIds.title2)!!.performClick()
      assertTrue(AppHarness.texts(dialog.window!!.decorView).containsAll(listOf("Owner", "Group")))
      // The folder is only inspected and then cancelled with button2; only the file gets its mode
      // changed.
      if (name == "d") {
        dialog.findViewById<TextView>(android.R.id.button2)!!.performClick()
        assertTrue(AppHarness.waitUntil { !dialog.isShowing })
      } else {
        // world = 6 is the octal digit rw- (4 read + 2 write), so the mode goes from 644 to 646,
        // printed rw-r--rw-.
        dialog.findViewById<PermissionsPicker>(ViewIds.permissions_picker)!!.world = 6
        dialog.findViewById<TextView>(android.R.id.button1)!!.performClick()
        // The mode is applied after the click returns, so the assertion polls the file instead of
        // reading it once.
        assertTrue(AppHarness.waitUntil { PosixFilePermissions.toString(attrs(file).permissions()) == "rw-r--rw-" })
      }
    }
  }

  @Test
  fun b_inRootModeSetPermissionsAppliesModeAndGroup() {
    val file = File(dir, "f.txt").apply { writeText("x") }
    Files.setPosixFilePermissions(file.toPath(), PosixFilePermissions.fromString("rw-r--r--"))
    // The host's chown gives the dialog a known owner and group to show; a non-zero exit fails the
    // test before any UI runs.
    assertEquals(0, ProcessBuilder("chown", "nobody:nogroup", file.path).start().waitFor())
    val ui = FileJobsDriver(dir)
    // Root mode, as the General settings switch turns it on (here without remounting /system).
    val app = AppHarness.app
    // commit writes synchronously, so the value is stored before the next line runs.
    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(StringRes.remount_key), false).commit()
    RootShell.enableSuperUser()
    assertTrue(RootShell.isSuperUserEnabled)

    ui.rowMenu("f.txt", app.getString(StringRes.set_permissions))
    val dialog = ui.dialog(PermissionsDialog::class.java)
    val picker = dialog.findViewById<PermissionsPicker>(ViewIds.permissions_picker)!!
    val owner = dialog.findViewById<EditText>(ViewIds.permissions_owner)!!
    val group = dialog.findViewById<EditText>(ViewIds.permissions_group)!!
    // 0644 read digit by digit: special 0, user 6 (rw-), group 4 (r--), world 4 (r--).
    assertEquals(listOf(0, 6, 4, 4), listOf(picker.special, picker.user, picker.group, picker.world))
    assertEquals("nobody", owner.text.toString())
    assertEquals("nogroup", group.text.toString())
    // The leave-as-they-are boxes lock the picker and the owner and group fields while they are ticked.
    val leave = dialog.findViewById<CheckBox>(ViewIds.leave_permissions_as_they_are)!!
    // Each click toggles the box, so two clicks in a row tick it and then untick it, and the
    // picker must unlock again.
    leave.performClick(); assertTrue(locked(picker))
    leave.performClick(); assertFalse(locked(picker))
    val leaveOwner = dialog.findViewById<CheckBox>(ViewIds.leave_owner_group_as_is)!!
    // The owner box works the same way: ticked, it disables the group field; unticked, it enables
    // it again.
    leaveOwner.performClick(); assertFalse(group.isEnabled)
    leaveOwner.performClick(); assertTrue(group.isEnabled)
    // The world column scrolled to rw-, and the group typed in.
    picker.world = 6
    group.setText("root")
    dialog.findViewById<TextView>(android.R.id.button1)!!.performClick()
    // Both the new mode and the new group must be in place before the poll succeeds.
    assertTrue(AppHarness.waitUntil { PosixFilePermissions.toString(attrs(file).permissions()) == "rw-r--rw-" && attrs(file).group().name == "root" })
    // The owner field was left as it was, so the owner must still be nobody.
    assertEquals("nobody", attrs(file).owner().name)
    // The dialog closes once OK has been applied.
    assertTrue(AppHarness.waitUntil { !dialog.isShowing })
  }
}
