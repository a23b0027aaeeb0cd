/*
 * Checks sharing from a row's item menu. A text file is made, and a mail app that handles SEND for
 * text/plain is installed. After Share is picked from the menu, the share dialog must list that
 * app. Picking it must start the app with the file's uri as the stream, the file name as the
 * subject and the plain-text type, and must close the dialog.
 */
package com.uncopt.android.filebrowser

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.widget.ListView
import com.uncopt.android.filebrowser.ui.dialog.SharePopupDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShareTest {
  private val dir = File("/sdcard/share-${System.nanoTime()}")

  @After fun clean() { dir.deleteRecursively() }

  @Test
  fun rowMenuShareSendsTheFileToTheChosenApp() {
    dir.mkdirs(); File(dir, "note.txt").writeText("hello")
    // The null is the scheme, so the fake app handles SEND for text/plain with no data scheme.
    val sender = AppHarness.installApp(ComponentName("com.example.mail", "com.example.mail.Compose"), "Mail", Intent.ACTION_SEND, null, "text/plain")
    val activity = AppHarness.startAt(dir).get()

    // The row's thumbnail opens the item menu; its Share entry runs the share.
    AppHarness.dropdownOf(activity.window.decorView, "note.txt").performClick()
    AppHarness.popupPick("Share")

    assertTrue(AppHarness.waitUntil { (ShadowDialog.getLatestDialog() as? SharePopupDialog)?.isShowing == true })
    val dialog = ShadowDialog.getLatestDialog() as SharePopupDialog
    assertTrue(AppHarness.texts(dialog.window!!.decorView).contains("Mail"))
    val list = dialog.findViewById<ListView>(ViewIds.dialog_list)!!
    // Picks the first row of the share list.
    list.performItemClick(list, 0, 0)

    val sent = shadowOf(AppHarness.app).nextStartedActivity
    assertEquals(sender, sent.component)
    assertEquals(Intent.ACTION_SEND, sent.action)
    assertEquals("text/plain", sent.type)
    // The stream is the plain file uri, not a provider uri.
    assertEquals(Uri.fromFile(File(dir, "note.txt")), sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    assertEquals("note.txt", sent.getStringExtra(Intent.EXTRA_SUBJECT))
    // Picking an app dismisses the dialog.
    assertTrue(!dialog.isShowing)
  }

}
