package com.uncopt.android.filebrowser

import android.preference.PreferenceManager
import android.widget.EditText
import android.widget.TextView
import com.uncopt.android.filebrowser.functions.RootShell
import com.uncopt.android.filebrowser.ui.PermissionsPicker
import com.uncopt.android.filebrowser.ui.dialog.PermissionsDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.attribute.PosixFileAttributes
import java.nio.file.attribute.PosixFilePermissions

/** J18: a row's Set permissions in root mode: the dialog shows mode, owner and group; OK applies a new mode and group. */
@RunWith(RobolectricTestRunner::class)
class FileOpsPermissionsTest {
  private val dir = File("/sdcard/perms-" + System.nanoTime()).apply { mkdirs() }

  @After fun cleanUp() { dir.deleteRecursively() }

  private fun attrs(f: File) = Files.readAttributes(f.toPath(), PosixFileAttributes::class.java, LinkOption.NOFOLLOW_LINKS)

  @Test
  fun setPermissionsAppliesModeAndGroup() {
    val file = File(dir, "f.txt").apply { writeText("x") }
    Files.setPosixFilePermissions(file.toPath(), PosixFilePermissions.fromString("rw-r--r--"))
    assertEquals(0, ProcessBuilder("chown", "nobody:nogroup", file.path).start().waitFor())
    val ui = FileJobsDriver(dir)
    // Root mode, as the General settings switch turns it on (here without remounting /system).
    val app = AppHarness.app
    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(StringRes.remount_key), false).commit()
    RootShell.enableSuperUser()
    assertTrue(RootShell.isSuperUserEnabled)

    ui.rowMenu("f.txt", app.getString(StringRes.set_permissions))
    val dialog = ui.dialog(PermissionsDialog::class.java)
    val picker = dialog.findViewById<PermissionsPicker>(ViewIds.permissions_picker)!!
    val owner = dialog.findViewById<EditText>(ViewIds.permissions_owner)!!
    val group = dialog.findViewById<EditText>(ViewIds.permissions_group)!!
    assertEquals(listOf(0, 6, 4, 4), listOf(picker.special, picker.user, picker.group, picker.world))
    assertEquals("nobody", owner.text.toString())
    assertEquals("nogroup", group.text.toString())
    // The world column scrolled to rw-, and the group typed in.
    picker.world = 6
    group.setText("root")
    dialog.findViewById<TextView>(android.R.id.button1)!!.performClick()
    assertTrue(AppHarness.waitUntil { PosixFilePermissions.toString(attrs(file).permissions()) == "rw-r--rw-" && attrs(file).group().name == "root" })
    assertEquals("nobody", attrs(file).owner().name)
    assertTrue(AppHarness.waitUntil { !dialog.isShowing })
  }
}
