/*
 * Settings row that advertises another application: the title comes from a string resource, the
 * icon is drawn on bind, and a tap opens a link for the package.
 */
package com.uncopt.android.filebrowser.settings

import android.R
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.uncopt.android.ViewUtils
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.sdk.HoloPreference

class OtherApplicationPreference constructor(
    context: Context?,
    attrs: AttributeSet?,
    val nameId: Int,
    val packageName: String,
    val webLink: String,
    // Separate JVM name so the getter does not clash with Preference.getIcon()
    @get:JvmName("getIcon_2") val icon: Int
) : HoloPreference(context, attrs) {

    init {
        setTitle(nameId)
    }

    override fun onBindView(view: View?) {
        super.onBindView(view)

        // With a null view the icon view stays null, so the safe calls below do nothing.
        val iconView: ImageView? = if (view != null) ViewUtils.findView(view, R.id.icon) as ImageView? else null
        iconView?.visibility = View.VISIBLE

        val iconDrawable = FileBrowserInstance.getDrawable(icon, 40)
        iconView?.setImageDrawable(iconDrawable)
    }

    override fun onClick() {
        super.onClick()

        val intentString = StoreLinkResolver.getStoreLink(context, packageName, webLink)

        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(intentString)
        // NO_HISTORY keeps the opened screen off the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)

        // Any exception, such as no app able to handle the link, is swallowed, so the tap does
        // nothing.
        try {
            context?.startActivity(intent)
        } catch (ex: Exception) {
            return
        }
    }
}
