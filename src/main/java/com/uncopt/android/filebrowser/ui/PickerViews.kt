package com.uncopt.android.filebrowser.ui

import android.view.View
import android.widget.ListView

/**
 * The views PickerBuilder creates for PermissionsPicker: the four value lists (special, user,
 * group, world), their masks, the header's special label, and the row padding and height.
 */
internal class PickerViews(
  val picker0: ListView,
  val picker1: ListView,
  val picker2: ListView,
  val picker3: ListView,
  val mask0: View,
  val mask1: View,
  val mask2: View,
  val mask3: View,
  val tv_header: View,
  val lv_width: Int,
  val lv_height: Int
)
