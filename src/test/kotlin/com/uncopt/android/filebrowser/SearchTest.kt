package com.uncopt.android.filebrowser

import android.preference.PreferenceManager
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import com.uncopt.android.filebrowser.ui.CancelableEditText
import com.uncopt.android.filebrowser.ui.CommonListAdapterView
import com.uncopt.android.uri.UriUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The top bar's Search opens a search page; a term typed in its bar (Enter) lists the matches below the folder. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
  private val dir = File("/sdcard/search-" + System.nanoTime()).apply {
    mkdirs(); File(this, "a.txt").writeText("a"); File(this, "b.txt").writeText("b")
    File(this, "sub").mkdirs(); File(this, "sub/abc.txt").writeText("abc"); File(this, "sub/CAPS.txt").writeText("c")
  }

  @After fun cleanUp() { dir.deleteRecursively() }

  /** Taps the top bar's Search; gives the search page's list and its shown search field. */
  private fun openSearch(ui: ListJobs): Pair<CommonListAdapterView, CancelableEditText> {
    ui.clickButton(ui.list(), AppHarness.app.getString(StringRes.search))
    val page = ui.list(UriUtils.appendQueryParam(ui.uri, "search"))
    return page to AppHarness.views(page.rootView).filterIsInstance<CancelableEditText>().single { it.isShown }
  }

  @Test
  fun searchListsMatchingNamesBelowTheFolder() {
    val ui = ListJobs(dir)
    val (page, field) = openSearch(ui)
    field.setText("a")
    field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
    // Case is ignored unless asked for; the term is looked for anywhere in the name.
    val expected = listOf("CAPS.txt", "a.txt", "abc.txt")
    assertTrue(AppHarness.waitUntil { ui.names(page).sorted() == expected })
    assertEquals(listOf(ui.uri + "a.txt", ui.uri + "sub/CAPS.txt", ui.uri + "sub/abc.txt"), AppHarness.listedUris(page).sorted())
    // The term is kept as a suggestion.
    val choices = PreferenceManager.getDefaultSharedPreferences(AppHarness.app).getStringSet(AppHarness.app.getString(R.string.search_choices_key), null)
    assertEquals(setOf("a"), choices)
  }

  @Test
  fun theKeyboardsSearchKeyListsTheMatches() {
    val ui = ListJobs(dir)
    val (page, field) = openSearch(ui)
    field.setText("abc")
    field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    assertTrue(AppHarness.waitUntil { ui.names(page) == listOf("abc.txt") })
  }
}
