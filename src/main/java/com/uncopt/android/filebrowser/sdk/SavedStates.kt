/*
 * Five Parcelable holders, each adding one or two preference values after the part written by
 * Preference.BaseSavedState. When saving, one is built from the super state and its fields are
 * filled in. When restoring, the platform rebuilds it from a Parcel through CREATOR. Each Parcel
 * constructor must read its fields in exactly the order writeToParcel writes them, after the super
 * part, or every value read after it is shifted.
 */
package com.uncopt.android.filebrowser.sdk

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.preference.Preference

// The instance states the preferences in this package save on top of their super state.

/**
 * DialogPreference: whether its dialog was showing, and the dialog's own state.
 */
internal class SavedState : Preference.BaseSavedState {
  /**
   * Set by the saving preference; it stays false when the holder is built from the super state
   * alone.
   */
  var isDialogShowing: Boolean = false
  /**
   * May stay null; writeBundle(null) and readBundle then give back null.
   */
  var dialogState: Bundle? = null

  /**
   * Used when saving: wraps the superclass state, and the caller fills the fields afterwards.
   */
  constructor(superState: Parcelable?) : super(superState)

  constructor(source: Parcel) : super(source) {
    // Booleans travel as ints, so 1 reads back true and any other value reads back false.
    isDialogShowing = source.readInt() == 1
    // The bundle is read with this class's loader, so values in it that need app classes can be
    // unpacked.
    dialogState = source.readBundle(javaClass.classLoader)
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    // This follows the reading order in the Parcel constructor: the flag first, then the bundle.
    dest.writeInt(if (isDialogShowing) 1 else 0)
    dest.writeBundle(dialogState)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<SavedState> {
      override fun createFromParcel(source: Parcel) = SavedState(source)
      // Returns an array of the requested size with every slot null.
      override fun newArray(size: Int) = arrayOfNulls<SavedState>(size)
    }
  }
}

/**
 * EditTextPreference: the text.
 */
internal class EditTextSavedState : Preference.BaseSavedState {
  var text: String? = null

  constructor(superState: Parcelable?) : super(superState)

  constructor(source: Parcel) : super(source) {
    // A null text is written as null and read back as null.
    text = source.readString()
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    dest.writeString(text)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<EditTextSavedState> {
      override fun createFromParcel(source: Parcel) = EditTextSavedState(source)
      override fun newArray(size: Int) = arrayOfNulls<EditTextSavedState>(size)
    }
  }
}

/**
 * TwoStatePreference: the checked state.
 */
internal class SwitchSavedState : Preference.BaseSavedState {
  var checked: Boolean = false

  constructor(superState: Parcelable?) : super(superState)

  constructor(source: Parcel) : super(source) {
    checked = source.readInt() == 1
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    dest.writeInt(if (checked) 1 else 0)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<SwitchSavedState> {
      override fun createFromParcel(source: Parcel) = SwitchSavedState(source)
      override fun newArray(size: Int) = arrayOfNulls<SwitchSavedState>(size)
    }
  }
}

/**
 * SingleChoiceListPreference: the chosen value.
 */
internal class SingleChoiceSavedState : Preference.BaseSavedState {
  var value: String? = null

  constructor(superState: Parcelable?) : super(superState)

  constructor(source: Parcel) : super(source) {
    value = source.readString()
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    dest.writeString(value)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<SingleChoiceSavedState> {
      override fun createFromParcel(source: Parcel) = SingleChoiceSavedState(source)
      override fun newArray(size: Int) = arrayOfNulls<SingleChoiceSavedState>(size)
    }
  }
}

/**
 * MultiSelectListPreference: the chosen values, read back as a HashSet.
 */
internal class MultiChoiceSavedState : Preference.BaseSavedState {
  var values: Set<String>? = null

  constructor(superState: Parcelable?) : super(superState)

  constructor(source: Parcel) : super(source) {
    // A null set is written as a null array and read back as null. Otherwise the values come back
    // in a HashSet, so their iteration order may differ from that of the saved set.
    values = source.createStringArray()?.toHashSet()
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    dest.writeStringArray(values?.toTypedArray())
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<MultiChoiceSavedState> {
      override fun createFromParcel(source: Parcel) = MultiChoiceSavedState(source)
      override fun newArray(size: Int) = arrayOfNulls<MultiChoiceSavedState>(size)
    }
  }
}
