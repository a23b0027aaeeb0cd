/*
 * Each test first puts bookmarks into the default shared preferences under the bookmarks key, or
 * creates one from a row menu. It then starts the program with startWithOwnPlugins and checks
 * three things: the stored set, the rows of the home list and the toasts. A stored bookmark is an
 * item uri with a "bookmark" query parameter that holds its label. bookmarkOf strips that query to
 * match the item and reads the label back. Stores, toasts and list refreshes only appear after the
 * main looper runs, so every check polls through waitUntil.
 */
package com.uncopt.android.filebrowser

import android.content.Intent
import android.net.Uri
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import com.uncopt.android.filebrowser.ui.CommonListAdapterView
import com.uncopt.android.filebrowser.ui.dialog.BookmarkRenameDialog
import com.uncopt.android.readStringSet
import com.uncopt.android.uri.UriUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Bookmarks added from a folder's row menu, listed on the home page, opened, renamed and removed. */
@RunWith(RobolectricTestRunner::class)
class BookmarksTest {
  /**
   * The nanoTime suffix keeps each run's folder apart. The music folder holds one file so that
   * opening its bookmark has a row to show.
   */
  private val dir = File("/sdcard/bookmarks-" + System.nanoTime()).apply { File(this, "music").mkdirs(); File(this, "music/song.mp3").writeText("x") }
  /**
   * The trailing slash makes this a folder uri, and bookmarkOf compares stripped stored uris to
   * this exact string.
   */
  private val music = "file://${dir.canonicalPath}/music/"
  /**
   * These are getters, not stored values, so each read goes through the current test's
   * application.
   */
  private val prefs get() = PreferenceManager.getDefaultSharedPreferences(AppHarness.app)
  private val key get() = AppHarness.app.getString(StringRes.bookmarks_key)

  @After fun cleanUp() { dir.deleteRecursively() }

  /** The stored bookmarks. */
  private fun bookmarks() = prefs.readStringSet(key, emptySet())

  /** The stored bookmark of [uri], with its label. */
  private fun bookmarkOf(uri: String) = bookmarks().map { UriUtils.stripQuery(it) to UriUtils.getQueryParams(it)?.get("bookmark") }.filter { it.first == uri }

  private fun home(activity: BootstrapActivity): CommonListAdapterView =
    AppHarness.lists(activity).first { it.adapter.toString().startsWith("filebrowser://list") }

  /** The row of [list] that shows [label]. */
  private fun row(list: CommonListAdapterView, label: String): View =
    (0 until list.childCount).map { list.getChildAt(it) }.first { label in AppHarness.texts(it) }

  /** The row of [list] that shows the item [uri]. */
  private fun rowOfItem(list: CommonListAdapterView, uri: String, position: Int = AppHarness.listedUris(list).indexOf(uri)): View =
    list.findViewWithTag(list.adapter.getItemId(position))!!

  /** Clicks the row's thumb (its dropdown) and picks [entry] in the row menu. */
  private fun rowMenu(row: View, entry: String) {
    // Takes the first thumb view that has a click listener, because only a clickable thumb opens
    // the row menu.
    AppHarness.views(row).first { it.id == ViewIds.thumb && shadowOf(it).onClickListener != null }.performClick()
    AppHarness.popupPick(entry)
  }

  @Test
  fun bookmarkFromAFolderRowShowsOnTheHomeList() {
    val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file://${dir.canonicalPath}/"), "vnd.android.cursor.dir/*")
    val activity = AppHarness.startWithOwnPlugins(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).get()
    lateinit var folder: CommonListAdapterView
    assertTrue(AppHarness.waitUntil {
      // Keeps the list whose adapter is the folder's own uri and waits until it has child rows,
      // because rowOfItem looks rows up by tag and needs them laid out.
      AppHarness.lists(activity).firstOrNull { it.adapter.toString() == "file://${dir.canonicalPath}/" }?.also { folder = it }?.childCount ?: 0 > 0
    })
    rowMenu(rowOfItem(folder, music), AppHarness.app.getString(StringRes.bookmark))
    // The label stored for a bookmark made from a row is the folder's name, "music".
    assertTrue(AppHarness.waitUntil { bookmarkOf(music) == listOf(music to "music") })
    assertTrue(AppHarness.waitUntil { ShadowToast.getTextOfLatestToast() == AppHarness.app.getString(StringRes.bookmark_added_format, "music") })
    // single fails if the set holds music's uri twice, for instance under two labels, so this also
    // checks that adding did not duplicate it.
    assertTrue(AppHarness.waitUntil { bookmarks().single { UriUtils.stripQuery(it) == music } in AppHarness.listedUris(home(activity)) })
  }

  @Test
  fun theHomeListShowsBookmarksByNameAndOpensOne() {
    prefs.edit().putString(key, "$music?bookmark=Tunes\u00A4file://${dir.canonicalPath}/?bookmark=All").commit()
    val activity = AppHarness.startWithOwnPlugins().get()
    val home = home(activity)
    val texts = AppHarness.texts(home)
    // The range 0 until indexOf("All") also fails when the upper-case section heading is missing
    // (index -1), so the heading must exist and come before the first bookmark.
    assertTrue(texts.toString(), texts.indexOf(AppHarness.app.getString(StringRes.bookmarks).uppercase()) in 0 until texts.indexOf("All"))
    // All was stored after Tunes but must show before it.
    assertTrue(texts.toString(), texts.indexOf("All") < texts.indexOf("Tunes"))
    row(home, "Tunes").performClick()
    assertTrue(AppHarness.waitUntil { AppHarness.lists(activity).any { it.adapter.toString() == music && "song.mp3" in AppHarness.texts(it) } })
  }

  @Test
  fun aBookmarkIsRenamedThenRemovedFromItsRowMenu() {
    prefs.edit().putString(key, "$music?bookmark=Tunes").commit()
    val activity = AppHarness.startWithOwnPlugins().get()
    rowMenu(row(home(activity), "Tunes"), AppHarness.app.getString(StringRes.rename))
    var dialog: BookmarkRenameDialog? = null
    // The dialog is captured inside the polling lambda, so after the wait it holds the rename
    // dialog that shows.
    assertTrue(AppHarness.waitUntil { dialog = ShadowDialog.getLatestDialog() as? BookmarkRenameDialog; dialog?.isShowing == true })
    dialog!!.findViewById<EditText>(ViewIds.filename_edit_text)!!.setText("Songs")
    // button1 is the dialog's positive button.
    dialog!!.findViewById<View>(android.R.id.button1)!!.performClick()
    // Size 1 checks that the rename replaced the entry rather than adding a second one.
    assertTrue(AppHarness.waitUntil { bookmarks().size == 1 && bookmarkOf(music) == listOf(music to "Songs") })
    assertTrue(AppHarness.waitUntil { "Songs" in AppHarness.texts(home(activity)) && "Tunes" !in AppHarness.texts(home(activity)) })

    rowMenu(row(home(activity), "Songs"), AppHarness.app.getString(StringRes.remove))
    assertTrue(AppHarness.waitUntil { bookmarks().isEmpty() })
    assertTrue(AppHarness.waitUntil { ShadowToast.getTextOfLatestToast() == AppHarness.app.getString(StringRes.bookmark_removed_format, "music") })
    assertTrue(AppHarness.waitUntil { "Songs" !in AppHarness.texts(home(activity)) })
    // removeSuffix drops the slash, so the check also catches a listed uri without the slash or
    // with a query after it.
    assertTrue(AppHarness.listedUris(home(activity)).none { it.startsWith(music.removeSuffix("/")) })
  }
}
