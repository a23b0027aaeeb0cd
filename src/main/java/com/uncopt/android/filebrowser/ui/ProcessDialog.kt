/*
 * Shows an alert dialog that lists processes through a ProcessAdapter bound to the list in the
 * inflated process layout. onCreate hides the cancel button and shows the overflow button, whose
 * clicks go to a TitleBarMenuClickListener. onStart registers the adapter on the process of every
 * Stack value and starts the progress animation if any of them has running processes. dismiss
 * unregisters the adapter from each process before closing. stopAnimation is internal, so other
 * classes in the module can stop the indicator.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.uncopt.android.findView
import com.uncopt.android.filebrowser.Drawable2
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.AlertDialog
import com.uncopt.android.filebrowser.stack.ProcessListener
import com.uncopt.android.filebrowser.stack.Stack

class ProcessDialog (
    context: Context,
    stackId: Int
): AlertDialog (context) {

    /**
     * Adapter instance for process list
     */
    private var adapter: ProcessAdapter = ProcessAdapter(context, this, stackId)

    /**
     * Gives module code read-only access to the private adapter, which is set once at construction
     * and never reassigned in this class.
     */
    internal val mAdapter: ProcessAdapter
        get() = adapter

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // If the window is null, the cancel button and overflow setup are both skipped.
        window?.decorView?.also { decor ->
            getCancelButton().visibility = View.GONE
            decor.findView<View>(ViewIds.overflow).apply {
                visibility = View.VISIBLE
                setOnClickListener (TitleBarMenuClickListener(this@ProcessDialog, decor))
            }
        }
    }

    override fun createCustomView(dialogView: View?): View? {
        // Inflates against the dialog's custom container with attachToRoot false, so the container
        // only supplies layout params and the returned view is not yet attached to it.
        return LayoutInflater.from(context).inflate(
            LayoutIds.process
            ,dialogView?.findViewById(android.R.id.custom) as? ViewGroup,false).apply {
            (findView(ViewIds.process_list) as HoloListView).apply {
                setBackgroundResource(Drawable2.transparent)
                setSelector(Drawable2.stateful)
                setAdapter(this@ProcessDialog.adapter)
                setOnItemClickListener(ProcessItemClickListener(this@ProcessDialog, this))
            }
        }
    }

    override fun getMessage(): String? = null

    /**
     * Uses a fixed English title when the string lookup yields null.
     */
    override fun getTitle(): String = context.getString(StringRes.process) ?: "Running Process"

    override fun onStart() {
        super.onStart()
        // Register listener to the process of each stack
        var count = 0
        // Sums running processes over all stacks, so two stacks with 1 and 2 running give 3 and
        // start the animation, while all zero leaves the indicator idle.
        adapter.let { adapter ->
            Stack.values().forEach { stack ->
                stack.process.addListener(adapter as ProcessListener)
                count += stack.process.runningProcesses().size
            }
        }
        if (count>0) {
            startAnimation()
        }
    }

    override fun dismiss() {
        // Reverses the registration done in onStart, so the adapter stops getting process events
        // once the dialog closes.
        Stack.values().forEach { stack ->
            stack.process.removeListener(adapter)
        }
        super.dismiss()
    }

    /**
     * Start task progress animation
     */
    private fun startAnimation() {
        window?.decorView?.apply {
            (findView(ViewIds.task_progress) as ImageView).apply {
                // Returns early while an animation is running, so a repeated onStart does not
                // replace and restart it.
                if (drawable is AnimationDrawable && (drawable as AnimationDrawable).isRunning())
                    return
                (this@ProcessDialog.context.resources.getDrawable(Drawable2.progress_indeterminate_horizontal) as? AnimationDrawable).run {
                    setImageDrawable(this)
                    this?.start()
                }
            }
        }
    }

    /**
     * Stop task progress animation
     */
    internal fun stopAnimation() {
        window?.decorView?.apply {
            (findView(ViewIds.task_progress) as ImageView).apply {
                if (drawable is AnimationDrawable)
                    (drawable as AnimationDrawable).stop()
                // Clearing the drawable lets the next startAnimation install a fresh animation.
                setImageDrawable(null)
            }
        }
    }
}
