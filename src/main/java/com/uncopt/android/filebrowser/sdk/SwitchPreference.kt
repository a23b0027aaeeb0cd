/*
 * A preference row that shows an on/off switch in its widget frame and keeps that switch in step
 * with the stored checked state. onCreateView adds a fresh switch to the frame, and onBindView
 * copies the checked state and labels onto it, then attaches one shared listener. That listener
 * asks callChangeListener first, and only an accepted toggle reaches the onCheckedChanged hook and
 * setChecked.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.CompoundButton
import com.uncopt.android.createMarginLayoutParams
import com.uncopt.android.findView
import com.uncopt.android.wrapContent

open class SwitchPreference(
    context: Context?, attrs: AttributeSet?
) : TwoStatePreference(context, attrs){

    /**
     * Used only when switchOn is null at bind time, so a subclass can supply its own default
     * label.
     */
    protected open fun initSwitchOn(context: Context?): String{
        return "ON"
    }

    protected open fun initSwitchOff(context: Context?): String {
        return "OFF"
    }


    /**
     * Setting this calls notifyChanged so that the next onBindView applies the new label.
     */
    var switchOn: String? = null
        set(value) {
            field = value
            notifyChanged()
        }

    var switchOff: String? = null
        set(value) {
            field = value
            notifyChanged()
        }

    /**
     * Throws NullPointerException when the context or its app is null. If the frame id is not
     * found, a switch is still built but never added.
     */
    override fun onCreateView(parent: ViewGroup?): View? {
        val ctx = context ?: throw NullPointerException()
        val app = ctx.app ?: run {
            throw NullPointerException()
        }
        val v = ctx.let { super.onCreateView(parent) }
        val frame = v?.let {v.findView<ViewGroup>(app.getId(Ids.PREFERENCE_WIDGET_FRAME))}
        frame?.visibility = View.VISIBLE
        val sw = createSwitchButton(ctx)
        frame?.addView(sw, frame.createMarginLayoutParams(wrapContent, wrapContent))
        return v
    }

    protected open fun createSwitchButton(context: Context?, attrs: AttributeSet?=null): Switch{
        return Switch(context, attrs)
    }

    private fun dispatchCheckedChange(isChecked: Boolean): Boolean{
        return callChangeListener(isChecked)
    }

    override fun onBindView(view: View?) {
        super.onBindView(view)

        val ctx = context ?: throw NullPointerException()
        val app = ctx.app ?: run {
            throw NullPointerException()
        }

        val frame = view?.findViewById<View>(app.getId(Ids.PREFERENCE_WIDGET_FRAME))
        if(frame !is ViewGroup)
            return
        val child = frame.getChildAt(0)
        if(child !is Checkable)
            return
        (child as? CompoundButton)?.setOnCheckedChangeListener(null)
        child.isChecked = checked
        // A Checkable child that is not a Switch gets its state but no labels or listener.
        val switchButton: Switch = child as? Switch ?: return

        switchButton.textOn = switchOn ?: initSwitchOn(context)
        switchButton.textOff = switchOff ?: initSwitchOff(context)
        switchButton.setOnCheckedChangeListener(listener)
    }
    protected open fun onCheckedChanged(checked: Boolean){
    }

    private var listener: Listener = Listener(this)

    class Listener(private val preference: SwitchPreference) :
        CompoundButton.OnCheckedChangeListener{
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            // Detaching prevents the revert below from re-entering this handler, and the finally
            // block reattaches it even if a callback throws.
            buttonView?.setOnCheckedChangeListener(null)
            try {
                // For example, a user turns the switch on and callChangeListener(true) returns
                // false: the button is set back to off and the preference stays unchecked.
                if(preference.dispatchCheckedChange(isChecked)){
                    preference.onCheckedChanged(isChecked)
                    preference.setChecked(isChecked)
                }
                else{
                    // The change was rejected, so the button goes back to its previous state
                    buttonView?.isChecked = !isChecked
                }
            }finally {
                buttonView?.setOnCheckedChangeListener(this)
            }
        }
    }

    init {
        setDisableDependentsState(false)
    }

}
