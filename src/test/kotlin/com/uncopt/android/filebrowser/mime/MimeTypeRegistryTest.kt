/*
 * Checks the MIME type registry. Extensions must map to a type and an icon, and unknown extensions
 * must fall back to the default. Entries from the legacy table are looked up too. A new
 * association must take its category from its MIME type. Each test calls initialize first, so each
 * starts from a filled registry.
 */
package com.uncopt.android.filebrowser.mime

import android.app.Application
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.FileTypes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MimeTypeRegistryTest {
  @Test
  fun extensionGivesTypeAndIconAndUnknownFallsBackToDefault() {
    MimeTypeRegistry.initialize()
    // Lookups lowercase the extension.
    assertEquals(FileTypes.PNG.mimeType, MimeTypeRegistry.getTypeByExtension("PNG").name)
    assertEquals(FileTypes.PNG.drawableRes, MimeTypeRegistry.getIconResource("photo.png"))
    assertEquals(FileTypes.PNG.mimeType, MimeTypeRegistry.getMimeTypeName("photo.png"))
    // An unknown extension gives the very defaultType object, hence assertSame.
    assertSame(MimeTypeRegistry.defaultType, MimeTypeRegistry.getTypeByExtension("nosuchext"))
    // A name with no extension gets the plain file icon.
    assertEquals(Drawables.IC_FILE, MimeTypeRegistry.getIconResource("README"))
  }

  @Test
  fun anXlsFileIsKnownAsAnExcelSheetAndAnIefFileShowsThePictureIcon() {
    MimeTypeRegistry.initialize()
    assertEquals("application/vnd.ms-excel", MimeTypeRegistry.getLegacyTypeByExtension("xls")?.name)
    assertEquals("application/vnd.ms-excel", MimeTypeRegistry.getLegacyTypeByExtension("xlt")?.name)
    // The legacy table gives ief the picture icon.
    assertEquals(Drawables.IC_PICTURE, MimeTypeRegistry.getLegacyTypeByExtension("ief")?.iconR)
  }

  @Test
  fun aNewAssociationTakesItsCategoryFromTheMimeTypeAndCategoriesAreFoundByName() {
    MimeTypeRegistry.initialize()
    val app = org.robolectric.RuntimeEnvironment.getApplication()
    // For qoi with image/qoi, the major type image selects the IMAGE category, and the new type
    // takes that category's icon.
    val type = MimeTypeResolver.resolve(app, "qoi", "image/qoi")!!
    assertSame(MimeTypeCategory.IMAGE, type.category)
    assertEquals(MimeTypeCategory.IMAGE.iconR, type.iconR)
    // A wildcard name finds the category itself.
    assertSame(MimeTypeCategory.VIDEO, MimeTypeRegistry.findTypeByName("video/*"))
  }
}
