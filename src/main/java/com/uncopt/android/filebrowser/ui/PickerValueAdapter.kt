/*
 * Supplies rows for a value wheel of the PermissionsPicker: an Int.MAX_VALUE-row list that repeats
 * the values 0 to 7, each row a centered TextView sized from the picker's item height and padding.
 * Subclasses change only the label lookup through getLabel. scrollToValue places the list near its
 * middle so it can scroll far either way.
 */
package com.uncopt.android.filebrowser.ui

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.TextView
import com.uncopt.android.matchParent

open class PickerValueAdapter(
		private val picker: PermissionsPicker
) : BaseAdapter() {

	// Practically endless list cycling through the values 0..7
	override fun getCount() = Int.MAX_VALUE

	/**
	 * Position 13 maps to value 5, so the values repeat every eight rows.
	 */
	override fun getItem(pPosition: Int): Any? = pPosition % 8

	override fun getItemId(pPosition: Int) = (pPosition % 8).toLong()

	override fun getView(position: Int, pView: View?, pParent: ViewGroup?): View? {

		val aResult: TextView
		if (pView is TextView) {
			aResult = pView
		} else {
			aResult = TextView(pParent?.context)
			// A null parent counts as enabled; a disabled parent gets half-transparent white text.
			// Recycled views keep the colour they were created with.
			if (pParent?.isEnabled != false) {
				aResult.setTextColor(Color.WHITE)
			} else {
				aResult.setTextColor(Color.argb(127, 255, 255, 255))
			}

			aResult.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
			aResult.setPadding(picker.itemPadding, picker.itemPadding, picker.itemPadding, picker.itemPadding)
			aResult.gravity = Gravity.CENTER
			aResult.layoutParams = AbsListView.LayoutParams(matchParent, picker.itemHeight)
		}

		aResult.text = getLabel(getItem(position) as Int)

		return aResult
	}

	protected open fun getLabel(pValue: Int): String {
		return picker.labels[pValue]
	}

	// Selects the row above the value near the middle of the list
	fun scrollToValue(pList: AbsListView, pValue: Int) {
		// count/2/8*8 is 1073741816, a multiple of 8. For pValue 3 this selects 1073741818, value
		// 2, with value 3 on the next row; for pValue 0 it selects the row with value 7.
		pList.setSelection((count / 2 / 8) * 8 + pValue - 1)
	}
}
