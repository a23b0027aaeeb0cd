/*
 * Five broad MIME categories that implement MimeType. Each entry pairs a wildcard type name with a
 * string resource for its label and a drawable for its icon.
 */
package com.uncopt.android.filebrowser.mime

import android.content.Context
import android.net.Uri

import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.sdk.Drawables

enum class MimeTypeCategory(private val mimeName: String, val nameResource: Int, private val iconResource: Int) : MimeType {
    IMAGE("image/*", StringRes.image_category, Drawables.IC_PICTURE),
    AUDIO("audio/*", StringRes.audio_category, Drawables.IC_AUDIO),
    VIDEO("video/*", StringRes.video_category, Drawables.IC_VIDEO),
    TEXT("text/*", StringRes.text_category, Drawables.IC_TEXT),
    OTHER("file/*", StringRes.other_category, Drawables.IC_FILE);

    /**
     * Categories have no sample URI and no parent, and none are thumbnailable, archives or
     * extractable.
     */
    override val example: Uri? = null
    override val category: MimeType? = null
    override val thumbnailable: Boolean = false
    override val archive: Boolean = false
    override val extract: Boolean = false
    override val iconR: Int get() = iconResource

    override fun getName(): String = mimeName

    override fun getDisplayName(context: Context): String {
        return context.getString(nameResource) ?: "None"
    }
}
