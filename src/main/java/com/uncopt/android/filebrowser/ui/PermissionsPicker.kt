package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.uncopt.android.filebrowser.Drawable2

/**
 * The permissions wheel: four scrolling columns for the special, user, group and world digits of
 * an octal mode, built by PickerBuilder. The view needs a color background.
 */
class PermissionsPicker(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

  var special = 0
  var user = 0
  var group = 0
  var world = 0

  var itemPadding = 0
    private set
  var itemHeight = 0
    private set

  /**
   * Shown for each user, group and world digit 0..7.
   */
  val labels = List(8) { rwx(it, "r", "w", "x") }

  /**
   * Shown for each special digit 0..7: setuid, setgid and sticky.
   */
  val names = List(8) { rwx(it, "s", "s", "t") }

  private val specialAdapter = PickerNameAdapter(this)
  private val userAdapter = PickerValueAdapter(this)
  private val groupAdapter = PickerValueAdapter(this)
  private val worldAdapter = PickerValueAdapter(this)
  private val views: PickerViews
  private var specialDisabled = false

  init {
    views = PickerBuilder.createPicker(this, context, specialAdapter, userAdapter, groupAdapter, worldAdapter)
    itemPadding = views.lv_width
    itemHeight = views.lv_height
  }

  @JvmName("setSpecialDigit")
  fun setSpecial(value: Int) {
    special = value
  }

  @JvmName("setUserDigit")
  fun setUser(value: Int) {
    user = value
  }

  @JvmName("setGroupDigit")
  fun setGroup(value: Int) {
    group = value
  }

  @JvmName("setWorldDigit")
  fun setWorld(value: Int) {
    world = value
  }

  /**
   * Scrolls each column to its current digit.
   */
  fun refresh() {
    specialAdapter.scrollToValue(views.picker0, special)
    userAdapter.scrollToValue(views.picker1, user)
    groupAdapter.scrollToValue(views.picker2, group)
    worldAdapter.scrollToValue(views.picker3, world)
  }

  /**
   * Locks every column.
   */
  fun lock() {
    setColumnsEnabled(false)
  }

  /**
   * Switches the lock on.
   */
  fun switchOn() {
    lock()
  }

  /**
   * Switches the lock off; a disabled special column stays locked.
   */
  fun switchOff() {
    setColumnsEnabled(true)
  }

  fun disableSpecial() {
    specialDisabled = true
    setColumnEnabled(0, false)
    views.tv_header.isEnabled = false
  }

  private fun setColumnsEnabled(enabled: Boolean) {
    setColumnEnabled(0, enabled && !specialDisabled)
    setColumnEnabled(1, enabled)
    setColumnEnabled(2, enabled)
    setColumnEnabled(3, enabled)
  }

  private fun setColumnEnabled(column: Int, enabled: Boolean) {
    val list = when (column) {
      0 -> views.picker0
      1 -> views.picker1
      2 -> views.picker2
      else -> views.picker3
    }
    val mask = when (column) {
      0 -> views.mask0
      1 -> views.mask1
      2 -> views.mask2
      else -> views.mask3
    }
    list.isEnabled = enabled
    mask.setBackgroundResource(if (enabled) Drawable2.picker_mask else Drawable2.picker_mask_disabled)
  }

  private fun rwx(value: Int, first: String, second: String, third: String): String =
    (if (value and 4 != 0) first else "-") + (if (value and 2 != 0) second else "-") + (if (value and 1 != 0) third else "-")
}
