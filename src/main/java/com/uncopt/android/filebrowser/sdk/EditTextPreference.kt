/*
 * Lets the user edit a string preference in a dialog and can check the input against a regular
 * expression. The EditText is built once in init and moved into the R.id.edit container each time
 * the dialog view is bound. A TextWatcher installed at that point recolours the text and enables
 * or disables the OK button as the input matches the pattern or fails it. A positive close sends
 * the text through callChangeListener and then the text setter, which persists it, refreshes the
 * summary and notifies dependents. When the preference is not persistent, EditTextSavedState
 * carries the text across instance-state saves.
 */
package com.uncopt.android.filebrowser.sdk

import android.R
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Parcelable
import android.text.Editable
import android.text.Html
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.uncopt.android.createLinearLayoutParams
import com.uncopt.android.findView
import com.uncopt.android.wrapContent

/**
 * A Preference that shows an EditText in a dialog and persists the entered text as a string.
 */
open class EditTextPreference(context: Context?, attrs: AttributeSet?) : DialogPreference(context, attrs) {

    /**
     * Pattern the entered text has to match; null accepts any text.
     */
    var regex : String? = null
    
    /**
     * The edit text shown in the dialog.
     */
    val editText : EditText
    

    private var drawable : Drawable? = null

    /**
     * Holds the listener added by the last onBindDialogView, so the next bind can remove it before
     * adding a new one.
     */
    private var watcher : TextWatcher? = null

    var text: String = ""
        set(text) {
            // Reads the blocking state before the change so that dependents are notified only when
            // it flips, for example when the text goes from "" to "a".
            val wasBlocking = shouldDisableDependents()
            field = text
            persistString(text)
            val isBlocking = shouldDisableDependents()
            if (isBlocking != wasBlocking) {
                notifyDependencyChange(isBlocking)
            }
            // The summary always mirrors the current text, including an empty one.
            setSummary(text)
            notifyChanged()
        }

    init {
        val app = context?.app!!
        // The display density converts dp values to pixels; with a density of 2.0 the minimum
        // width below becomes 400 px.
        val dm = context?.getResources()?.getDisplayMetrics()!!
        val densityScale = dm.density

        editText = EditText(context, null, 0)
        editText.setMinWidth(Math.round(densityScale * 200))
        editText.setGravity(Gravity.LEFT or Gravity.CENTER_VERTICAL)
        editText.setSingleLine(true)
        editText.setFocusable(true)
        editText.setFocusableInTouchMode(true)
        editText.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT or EditorInfo.IME_FLAG_NO_ENTER_ACTION)
        editText.setEms(30)
        editText.setSelectAllOnFocus(true)
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        editText.setTextColor(getColorStateList(app, ColorStateLists.DARK))
        editText.setBackgroundDrawable(getDrawable(app, Drawables.TEXTFIELD))
        editText.setHighlightColor(getColor(app, Colors.SELECTED_OVERLAY))
    }

    /**
     * Adds the EditText widget of this preference to the dialog's view.
     *

     * @param view The dialog view.
     */
    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)

        // The dialog layout must contain R.id.edit as a LinearLayout, or this cast throws.
        val v = findView(view, R.id.edit) as LinearLayout
        editText.setText(text)

        val oldParent = editText.getParent()
        // The EditText is reused across dialogs, so it is detached from its previous parent before
        // being added to the new container with weight 1.
        if (oldParent != view) {
            if (oldParent is ViewGroup) {
                oldParent.removeView(editText)
            }
            v.addView(editText, createLinearLayoutParams(v, 0, wrapContent, 1))
            v.setVisibility(View.VISIBLE)
        }
        
        val tv = findView(view, R.id.message) as TextView
        val dm = dialogMessage
        // Without a non-empty message the message view is hidden rather than left blank.
        if( dm != null && dm.length > 0 ) {
            // [b], [i], [u] tags become HTML tags and line breaks become <br>
            val msg = dm.toString().replace("\\[(/?[ibu])\\]".toRegex(), "<$1>").replace("\n", "<br>")
            tv.setText(Html.fromHtml(msg))
            tv.setVisibility(View.VISIBLE)
        } else {
            tv.setVisibility(View.GONE)
        }

        val app = context?.app!!

        // Removing the previous watcher keeps repeated binds from stacking listeners on the same
        // EditText.
        watcher?.let { editText.removeTextChangedListener(it) }
        val newWatcher =
            object : TextWatcher {
            
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {	
                    // With no regex every input is accepted and the OK button stays as it is.
                    if (regex != null) {
                        // Empty input counts as matching, so clearing the field is always allowed.
                        val matches = if (s == null || s.length == 0) true else s.toString().matches(regex!!.toRegex())

                        if (matches) {
                            editText.setTextColor(getColorStateList(app, ColorStateLists.DARK))
                            val dialog = dialog
                            if (dialog is AlertDialog) {
                                dialog.getOkButton().setEnabled(true)
                            }
                        } else {
                            // Input that does not match turns red, and the OK button is disabled
                            // until it matches again.
                            editText.setTextColor(Color.rgb(237, 28, 36))
                            val dialog = dialog
                            if (dialog is AlertDialog) {
                                dialog.getOkButton().setEnabled(false) 
                            }
                        }
                    }                 
                }
                
                override fun afterTextChanged(s: Editable?) {
                
                }
                
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                
                }

            }
        watcher = newWatcher
        editText.addTextChangedListener(newWatcher)
     }

    /**
     * Saves the entered text to the preference, unless it is not empty and does not match the regex.
     *

     * @param positiveResult Whether the positive button was clicked (true), or the negative button
     * *                       was clicked or the dialog was canceled (false).
     */
    override fun onDialogClosed(positiveResult: Boolean) {
        // This repeats the watcher's rule: non-empty text that fails the regex returns early, so
        // the value is not saved and super.onDialogClosed is skipped.
        if (positiveResult && regex != null) {
            val s = editText.getText().toString()
            if (s.length > 0 && !s.matches(regex!!.toRegex())) {
                return
            }
        }
        
        super.onDialogClosed(positiveResult)

        if (positiveResult) {
            val value = editText.getText().toString()
            // The change listener can veto the value; only an accepted value reaches the setter
            // and gets persisted.
            if (callChangeListener(value)) {
                text = value
            }
        }
    }
    
    override fun onSetInitialValue(restorePersistedValue: Boolean, defaultValue: Any?) {
       
        if (restorePersistedValue) {
            // The current text is passed as the fallback; if that yields null, defaultValue is
            // cast to String, and a non-String default throws.
            text = getPersistedString(text) ?: (defaultValue as String)
        } else {
            text = defaultValue as String
        }
    }

    override fun shouldDisableDependents(): Boolean {
        // Empty text disables dependents; otherwise the base class decides.
        return if( TextUtils.isEmpty(text) ) true else super.shouldDisableDependents()
    }

    protected fun needInputMdethod(): Boolean {
        return true
    }
    
    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        // A persistent preference reloads its value from storage, so only the superclass state is
        // returned.
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState
        } 

        val state = EditTextSavedState(superState)
        state.text = text
        return state
    }
    
    override fun onRestoreInstanceState(state: Parcelable?) {
        // The exact class check sends any other state type, including subclasses, straight to the
        // superclass.
        if (state == null || state.javaClass != EditTextSavedState::class.java) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state)
            return
        }

        val myState = state as EditTextSavedState
        super.onRestoreInstanceState(myState.getSuperState())
	
		val text = myState.text
		// A null text in the saved state leaves the current value unchanged.
		if( text != null ) {
			this.text = text
        }
    }
}
