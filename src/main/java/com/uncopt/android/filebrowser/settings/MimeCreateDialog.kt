/*
 * Shows a dialog where the user types file extensions and picks a MIME type as a top-level part
 * and a subtype, then adds a new association preference to the hosting preference screen. onCreate
 * looks up the dialog's views, sets their defaults and wires text watchers and click listeners,
 * and popup opens choice lists next to those views. When OK is pressed, onOkClick reads the same
 * views back, joins the parts as "left/right" and asks createAssociationPreference for a
 * preference built from the first extension that resolves. The new entry goes into the category
 * whose key begins with the top-level type, or else into the OTHER category.
 */
package com.uncopt.android.filebrowser.settings

import android.R
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.preference.Preference
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.ViewSwitcher
import com.uncopt.android.createFrameLayoutParams
import com.uncopt.android.filebrowser.DrawableIds
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.mime.MimeType
import com.uncopt.android.filebrowser.mime.MimeTypeCategory
import com.uncopt.android.filebrowser.mime.MimeTypeResolver
import com.uncopt.android.filebrowser.mime.name
import com.uncopt.android.filebrowser.sdk.AlertDialog
import com.uncopt.android.filebrowser.sdk.CollapsiblePreferenceCategory
import com.uncopt.android.filebrowser.ui.MenuItemListView
import com.uncopt.android.findView
import com.uncopt.android.matchParent
import com.uncopt.android.wrapContent
import java.util.TreeMap
import java.util.regex.Pattern

/**
 * The base AlertDialog drives the lifecycle, and this subclass supplies the title, the custom
 * content and the OK handling. It passes itself to each listener it creates.
 */
class MimeCreateDialog(val activity: Activity) : AlertDialog(activity) {

    /**
     * Popup slots visible within the module, null until something assigns them.
     */
    internal var mPopupRight: PopupWindow? = null
    internal var mPopupLeft: PopupWindow? = null

    /**
     * Does nothing unless the host is a HoloPreferenceActivity and the window has a decor view.
     * Example: left "audio", switcher showing "x-foo" and extensions "abc,def" give the type
     * "audio/x-foo" and the parts ["abc", "def"]. If neither lookup finds a category, group stays
     * null and the safe calls skip the add.
     */
    override fun onOkClick(view: View?) {
        if (activity is HoloPreferenceActivity) {
            val container = (activity as HoloPreferenceActivity).preferenceScreen!!
            // Last valid index, used with an inclusive range, so an empty screen gives -1 and
            // neither loop runs.
            val count = container.preferenceCount - 1
            val dialogWindow = this@MimeCreateDialog.window
            val dialogDecorView = dialogWindow?.decorView
            if (dialogDecorView != null) {
                val customExtensionView = findView(dialogDecorView, ViewIds.custom_extension) as EditText
                val mimeTypeSwitcherView = findView(dialogDecorView, ViewIds.mime_type_switcher) as ViewSwitcher

                val mimeTypeCustomLeftView = findView(dialogDecorView, ViewIds.extra_mime_type_left) as TextView
                val extensions = customExtensionView.text.toString()
                // The subtype is whatever child the switcher currently displays, so it may come
                // from the label or from the editable field.
                val mimeTypeRight = (mimeTypeSwitcherView.currentView as TextView).text.toString()
                val mimeTypeLeft = mimeTypeCustomLeftView.text.toString()
                val mimeType = mimeTypeCustomLeftView.text.toString() + "/" + mimeTypeRight
                // Java split semantics: trailing empty parts are dropped
                val splitExtensions = Pattern.compile(Pattern.quote(",")).split(extensions)
                var group: CollapsiblePreferenceCategory? = null
                for (i in 0..count) {
                    val preference = container.getPreference(i)
                    if (preference != null) {
                        val key = preference.key
                        if (key != null) {
                            // The first category in screen order whose key starts with the
                            // top-level type wins, and an empty left text matches any category
                            // key.
                            if (preference is CollapsiblePreferenceCategory && key.startsWith(mimeTypeLeft)) {
                                group = preference
                                break
                            }
                        }
                    }
                }
                // No category matches the top-level type, fall back to the "other" category
                if (group == null) for (i in 0..count) {
                    val preference = container.getPreference(i)
                    if (preference is CollapsiblePreferenceCategory && preference.key == MimeTypeCategory.OTHER.name) {
                        val g = preference
                        group = g
                        break
                    }
                }
                val preference = createAssociationPreference(
                    activity,
                    mimeType,
                    splitExtensions
                )
                if (preference != null) {
                    // Ordering as added is forced on only for this single insert, so the new entry
                    // is placed by insertion order. The group's previous setting is then restored.
                    val old = group?.isOrderingAsAdded ?: true
                    group?.isOrderingAsAdded = true
                    group?.addPreference(preference)
                    group?.isOrderingAsAdded = old
                }
            }
        }
    }

    /**
     * There is no message body, so the dialog shows only its title and the custom view.
     */
    override fun getMessage(): String? {
        return null
    }

    override fun getTitle(): String {
        return context.getString(StringRes.custom_association_title)
    }

    /**
     * The framework's custom container is used only as the parent for inflation, and attachToRoot
     * is false, so nothing is attached here. Its params are then replaced by wrap-content
     * LinearLayout params with weight 1, so the view takes leftover space in a linear parent. A
     * null inflater yields null.
     */
    override fun createCustomView(dialogView: View?): View? {
        val inflater = LayoutInflater.from(context)
        var customView: View? = null
        if (inflater != null) {
            customView =
                inflater.inflate(LayoutIds.mime_type_custom, dialogView?.findViewById<View>(R.id.custom) as? ViewGroup, false)
        }
        customView?.setLayoutParams(
            LinearLayout.LayoutParams(
                wrapContent,
                wrapContent,
                1f
            )
        )
        return customView
    }

    /**
     * The lookups below run after super.onCreate and are skipped entirely when the window has no
     * decor view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val okButton = getOkButton()
        // OK starts disabled, and nothing in this class enables it again, so that is left to the
        // listeners attached below.
        okButton.isEnabled = false
        val dialogWindow = this@MimeCreateDialog.window
        val dialogDecorView = dialogWindow?.decorView
        if (dialogDecorView != null) {
            val customExtensionView = findView(dialogDecorView, ViewIds.custom_extension) as EditText
            val mimeTypeSwitcherView = findView(dialogDecorView, ViewIds.mime_type_switcher) as ViewSwitcher

            val mimeTypeCustomLeftView = findView(dialogDecorView, ViewIds.extra_mime_type_left) as TextView
            val mimeTypeCustomRightView = findView(mimeTypeSwitcherView, ViewIds.extra_mime_type_right) as TextView
            val mimeTypeCustomFieldView = findView(mimeTypeSwitcherView, ViewIds.extra_mime_type_field) as TextView
            val mimeTypeExistingView = findView(dialogDecorView, ViewIds.existing_extension) as TextView
            mimeTypeExistingView.setTextColor(Color.RED)
            customExtensionView.filters = arrayOf<InputFilter>(AlphanumericCommaFilter())
            // This is the default top-level type, and onOkClick reads it back from this view.
            mimeTypeCustomLeftView.text = "application"
            val comparator = MenuItemTextComparator()
            mimeTypeCustomRightView.ellipsize = TextUtils.TruncateAt.MIDDLE
            mimeTypeCustomLeftView.ellipsize = TextUtils.TruncateAt.MIDDLE
            // These are the top-level types on offer, shared by the extension watcher and the
            // left-side menu listener.
            val mimeCategories = setOf("application", "audio", "image", "message", "model", "multipart", "text", "video")
            // The extension watcher is built before both click listeners because each of them
            // receives it. Likewise, rightItemClickListener and okWatcher must exist before the
            // MenuClickListener that takes them.
            val watcher = MimeExtensionWatcher(
                this,
                mimeTypeCustomFieldView,
                mimeTypeCustomLeftView,
                mimeTypeCustomRightView,
                mimeCategories,
                customExtensionView,
                mimeTypeSwitcherView,
                mimeTypeExistingView
            )
            customExtensionView.addTextChangedListener(watcher)
            val okWatcher = OkButtonWatcher(this, mimeTypeCustomFieldView, customExtensionView, mimeTypeSwitcherView)
            mimeTypeCustomFieldView.addTextChangedListener(okWatcher)
            val rightItemClickListener = MimeSuggestionClickListener(this, mimeTypeCustomLeftView, comparator,
                dialogDecorView, watcher, mimeTypeCustomRightView, customExtensionView, mimeTypeSwitcherView
            )
            mimeTypeCustomRightView.setOnClickListener(rightItemClickListener)

            mimeTypeCustomLeftView.setOnClickListener(
                MenuClickListener(this, mimeTypeCustomFieldView, mimeTypeCustomLeftView, comparator,
                    rightItemClickListener, dialogDecorView, watcher, mimeTypeCustomRightView, customExtensionView,
                    mimeCategories, okWatcher, mimeTypeSwitcherView
                )
            )
        }
    }

    /**
     * Module-visible wrapper around showPopup that always returns true.
     */
    internal fun popup(context: Context, popup: PopupWindow, itemsList: MenuItemListView, anchor: View,
                       extraFieldVariant: View): Boolean = showPopup(context, popup, itemsList, anchor, extraFieldVariant)

    private fun showPopup(
        context: Context,
        popup: PopupWindow,
        itemsList: MenuItemListView,
        anchor: View,
        extraFieldVariant: View
    ): Boolean {
        // The anchor's margins widen the popup so it spans the anchor's full margin box. Params
        // without margins count as zero.
        val layoutParams = anchor.layoutParams
        var marginLeft = 0
        var marginRight = 0
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            marginLeft = layoutParams.leftMargin
            marginRight = layoutParams.rightMargin
        }
        val horizontalMargins = marginLeft + marginRight
        val measuredWidth = anchor.width + horizontalMargins
        // The height cap is the extra field's height less twice the anchor's height. Example: a
        // field 600 high and an anchor 48 high give a cap of 504, so the list measures at most 504
        // tall and at most the anchor width plus margins wide.
        val maxHeight = extraFieldVariant.height - anchor.height * 2
        itemsList.measure(
            View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
        )
        val popupContent = AltKeyDismissLayout(context, popup, context)
        popupContent.addView(itemsList, popupContent.createFrameLayoutParams(matchParent, matchParent))
        popup.contentView = popupContent
        // Example: an anchor 200 wide with margins 8 and 12 gives a popup 220 wide. Its height is
        // the measured list height plus the same 20.
        val realPopupWidth = anchor.width + horizontalMargins
        val realPopupHeight = itemsList.measuredHeight + horizontalMargins
        popup.width = realPopupWidth
        popup.height = realPopupHeight
        popup.setBackgroundDrawable(context.resources!!.getDrawable(DrawableIds.dialog))
        // Outside touches plus focus let the popup take key input and close when the user touches
        // elsewhere. Turning clipping off lets it extend past the screen edges.
        popup.isOutsideTouchable = true
        popup.isFocusable = true
        popup.isClippingEnabled = false
        // The offsets shift the popup left by 4dp plus the left margin and up by 8dp. Example:
        // density 2 and a left margin of 10 give x = -(8 + 10) = -18 and y = -16 pixels.
        val density = context.resources!!.displayMetrics!!.density
        val popupOffsetX = -(Math.round(4 * density) + marginLeft)
        val popupOffsetY = -Math.round(density * 8)
        popup.showAsDropDown(anchor, popupOffsetX, popupOffsetY)
        return true
    }

    /**
     * Every extension is passed to resolve, but only the first non-null result is kept, so later
     * matches are ignored. The method returns null when none resolves, and onOkClick then adds
     * nothing.
     */
    private fun createAssociationPreference(context: Activity, mimeType: String, splitExtensions: Array<String>): Preference? {
        var type: MimeType? = null
        for (extension in splitExtensions) {
            val mt = MimeTypeResolver.resolve(context, extension, mimeType)
            if (mt != null && type == null) {
                type = mt
            }
        }
        if (type != null) {
            val comparator = DefaultFirstComparator(context)
            // Handlers are gathered into a TreeMap ordered by DefaultFirstComparator.
            // collectMimeHandlers fills it and returns the object whose entries and entryValues
            // back the list.
            val floats: MutableMap<String, Any?> = TreeMap(comparator)
            val pm = MimeHandlerPart.collectMimeHandlers(context, type!!, floats)
            val entries = pm.entries
            val entryValues = pm.entryValues
            val listPreference = AssociationPreference(context, null)
            listPreference.entries = entries
            listPreference.entryValues = entryValues
            // The type's name becomes the key that identifies this preference.
            listPreference.key = type.name
            listPreference.summary = context.getString(StringRes.show_summary)
            listPreference.title = type.getDisplayName(context)
            val resources = context.resources
            listPreference.dialogTitle = resources?.getString(StringRes.select_app)
            // The icon comes from the resolved type, not from the chosen category.
            val iconId = type.iconR
            listPreference.iconR = iconId
            listPreference.key = type.name
            return listPreference
        }
        return null
    }
}
