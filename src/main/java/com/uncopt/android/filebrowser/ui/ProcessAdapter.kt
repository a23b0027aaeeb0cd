/*
 * Lists the processes of every Stack as rows in a dialog and keeps those rows in step with process
 * events. The constructor takes a snapshot of running and stopped processes into items as
 * TimedEntry values and sorts it once. The ProcessListener callbacks then mark entries as
 * finished, refresh the list, and stop the dialog's animation once no process remains. getView
 * tags each row with its item's string form, and findViewFor uses that tag to find the row on
 * screen so dismissItem can fade it out. The animating flag is set only while clearItems runs, and
 * it makes dismissItem remove entries at once.
 */
package com.uncopt.android.filebrowser.ui

import android.R
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.uncopt.android.ViewUtils
import com.uncopt.android.filebrowser.Drawable2
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.sdk.plug
import com.uncopt.android.filebrowser.stack.ProcessListener
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.filebrowser.stack.StackKeys
import com.uncopt.android.uri.UriUtils
import com.uncopt.callSafely
import java.util.Collections

internal class ProcessAdapter(val context: Context?, val dialog: ProcessDialog, val stackId: Int) : BaseAdapter(),
        com.uncopt.android.filebrowser.stack.ProcessListener {

    private val resources: Resources
    /**
     * Each entry pairs a process's abort Runnable with its property map, plus a time and a checked
     * flag. A checked entry is a finished process. The list is filled in init and shrinks through
     * dismissItem.
     */
    val items = ArrayList<TimedEntry<Map.Entry<Runnable, Map<String, String>>>>(10)
    /**
     * Length of the fade-out in milliseconds, passed to the animation in animateOut.
     */
    private val animationDuration = 1000
    /**
     * True only inside clearItems, so any dismissItem call made during the flush skips the fade.
     */
    private var animating = false
    override fun started(abort: Runnable) {

    }

    override fun stopped(abort: Runnable) {
        // A Runnable with no matching entry is ignored, but the list is still refreshed.
        findItemByRunnable(abort)?.checked = true
        notifyDataSetChanged()
        if (remainingProcesses == 0) {
            dialog.stopAnimation()
        }
    }

    override fun failed(abort: Runnable) {
        findItemByRunnable(abort)?.checked = true
        notifyDataSetChanged()
        if (remainingProcesses == 0) {
            dialog.stopAnimation()
        }
    }

    override fun pendingStopped(abort: Runnable) {
        dismissItem(findItemByRunnable(abort))
    }

    /**
     * The props are not read here. The refresh is posted to the activity's UI thread instead of
     * running on the caller's thread.
     */
    override fun update(abort: Runnable, props: Map<*, *>) {
        (FileBrowserInstance.instance.activity as Activity).runOnUiThread(AdapterNotifyRunnable(this))
    }

    override fun cancel() {
        notifyDataSetChanged()
        dialog.stopAnimation()
    }

    override fun getRemainingProcesses(): Int = runningProcessCount()

    fun clearItems() {
        animating = true
        // The flag is raised before the flush and dropped after it. Dismissals triggered inside
        // this call therefore take the immediate-removal branch of dismissItem.
        callSafely(StackProcessFlushAction)
        animating = false
    }

    fun resolveName(originalUri: String?): String {
        if (originalUri == null) {
            return plug(this).getName()
        } else {
            // The !! throws if stripQuery returns null for a non-null uri.
            var name = UriUtils.instance.stripQuery(originalUri)!!
            // Uris whose first path segment is "list" keep their query-stripped form. Every other
            // uri is also canonicalized.
            if (UriUtils.instance.getFirstPathSegment(name) != "list") {
                name = UriUtils.instance.canonicalize(name)
            }
            return name
        }
    }

    override fun getCount(): Int {
        // an empty list still shows one "no process" row
        return if (items.size == 0) 1 else items.size
    }

    override fun getItem(position: Int): Any? {
        return getProcessItem(position)
    }

    fun getProcessItem(position: Int): TimedEntry<Map.Entry<Runnable, Map<String, String>>>? {
        // Positions past the end give null. With an empty list, getCount reports 1 and position 0
        // yields null, which getView draws as the "no process" row.
        return if (position >= items.size) null else items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    private fun contains(entry: Map.Entry<Runnable, Map<String, String>>): Boolean {
        return items.any { it ->
            it.entry.key == entry.key
        }
    }

    // index of the first finished item, or the last index when none is finished
    private fun firstFinished(): Int {
        // Example: for items [running, finished, finished] the counter reaches 1 at the first
        // checked entry and 1 is returned. For three running items it ends at 2, and for an empty
        // list it stays -1.
        var i = -1
        items.firstOrNull { ++i; it.checked }
        return i
    }

    private fun findItemByRunnable(abort: java.lang.Runnable): TimedEntry<Map.Entry<Runnable, Map<String, String>>>? {
        // Matches on the entry's Runnable key. Returns null when the process is not in items.
        return items.firstOrNull { it -> it.entry.key == abort }
    }

    fun findViewFor(item: TimedEntry<Map.Entry<Runnable, Map<String, String>>>?): View? {
        if(item == null)
        return null
        // Returns null if the dialog has no window or the list view is missing or is not a
        // HoloListView.
        val lv = dialog.window?.decorView?.findViewById<View>(ViewIds.process_list) as?HoloListView ?: return null
        val key = item.toString()
        var child: View?

        for (i in 0..lv.childCount-1) {

            child = lv.getChildAt(i)
            // The key matches the tag that getView writes from item.toString().
            if (child?.getTag(ViewIds.processview_id) == key) {
                return child
            }
        }
        return null
    }

    /**
     * A null item only refreshes the list. During clearItems the item is removed at once without a
     * fade. Otherwise it stays in items here and a fade-out is started with
     * AdapterAnimationEndListener attached.
     */
    fun dismissItem(item: TimedEntry<Map.Entry<Runnable, Map<String, String>>>?) {
        if (item == null) {
            notifyDataSetChanged()
        }
        else if (animating) {
            items.remove(item)
            // a collapsed view must not be reused as a convert view
            findViewFor(item)?.setTag(ViewIds.processview_tag, true)
            notifyDataSetChanged()
        } else if (findViewFor(item) == null) {
            items.remove(item)
            notifyDataSetChanged()
        } else {
            val anim = AdapterAnimationEndListener(this, item)
            animateOut(item, anim)
        }
    }

    private fun animateOut(item: TimedEntry<Map.Entry<Runnable, Map<String, String>>>?,
                           al: Animation.AnimationListener) {
        // If the item has no visible view, no animation starts and the listener is never called.
        if(item == null)
            return
        val view = findViewFor(item)
        if(view != null) {
            val animation = AnimationUtils
                    .loadAnimation(view.context, R.anim.fade_out)
            animation.setAnimationListener(al)
            animation.duration = animationDuration.toLong()
            view.startAnimation(animation)
        }


    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        // A new row is inflated when convertView is null or was tagged true by dismissItem during
        // clearItems. An untagged convertView is reused.
        val recycled = if (convertView != null) convertView.getTag(ViewIds.processview_tag) as? Boolean ?: false else true
        val view = if (recycled) LayoutInflater.from(context).inflate(LayoutIds.process_item, parent, false)
        else convertView!!

        val item = getProcessItem(position)
        // A null item is tagged with the string "null".
        view.setTag(ViewIds.processview_id, item.toString())
        val icon = ViewUtils.findView(view, android.R.id.icon) as ImageView
        val text = ViewUtils.findView(view, android.R.id.text1) as TextView
        val source = ViewUtils.findView(view, ViewIds.source) as PathTextView
        val target = ViewUtils.findView(view, ViewIds.target) as PathTextView
        val sourceLabel = ViewUtils.findView(view, ViewIds.source_label) as TextView
        val targetLabel = ViewUtils.findView(view, ViewIds.target_label) as TextView
        var sourceVal: String? = null
        var targetVal: String? = null
        // The placeholder branch is also taken when every Stack currently reports zero processes,
        // even if items still holds entries.
        if (item != null && totalProcessSize() > 0) {
            val map = item.entry.value
            icon.visibility = View.VISIBLE

            var txtVal = map[StackKeys.textKey]
            sourceVal = map[StackKeys.sourceUriKey]
            targetVal = map[StackKeys.targetUriKey]

            if (!txtVal.isNullOrEmpty()) {
                text.text = txtVal
                text.visibility = View.VISIBLE
            } else {
                text.visibility = View.GONE
            }

            if (!sourceVal.isNullOrEmpty()) {
                sourceLabel.visibility = View.VISIBLE
                source.setUri(sourceVal)
                source.visibility = View.VISIBLE
            } else {
                sourceLabel.visibility = View.GONE
                source.visibility = View.GONE
            }
            if (!targetVal.isNullOrEmpty()) {
                targetLabel.visibility = View.VISIBLE
                target.setUri(targetVal)
                target.visibility = View.VISIBLE
            } else {
                targetLabel.visibility = View.GONE
                target.visibility = View.GONE
            }
            // A running entry shows the cancel icon and stays enabled. A finished entry is
            // disabled, and its icon is chosen in this order: failed, then not canceled (ok), then
            // canceled.
            if (!item.checked) {
                icon.setImageResource(Drawable2.ic_menu_cancel)
                view.isEnabled = true
            } else {
                view.isEnabled = false
                if (map[StackKeys.failedKey] != null) {
                    icon.setImageResource(Drawable2.ic_menu_error)
                } else if (map[StackKeys.canceledKey] == null) {
                    icon.setImageResource(Drawable2.ic_menu_ok)
                } else {
                    icon.setImageResource(Drawable2.ic_menu_canceled)
                }

            }

        } else {
            text.setEnabled(true)
            text.visibility = View.VISIBLE
            sourceLabel.visibility = View.GONE
            targetLabel.visibility = View.GONE
            source.visibility = View.GONE
            target.visibility = View.GONE
            icon.visibility = View.GONE
            text.setText(StringRes.no_process)
        }
        return view
    }

    init {
        // Throws if the adapter is built with a null context.
        resources = context!!.resources
        Stack.values().forEach { it ->
            it.process.runningProcesses().forEach {
               // Running processes are dated by their timestamp property and stopped ones by their
               // stop id. A missing value becomes 0, and stopped entries start out checked.
               items.add(TimedEntry(it,it.value[StackKeys.timestampKey]?.toLong() ?: 0,false))
            }
            it.process.stoppedProcesses().forEach {
                items.add(TimedEntry(it,it.value[StackKeys.stopIdKey]?.toLong() ?: 0,true))

            }
        }
        // Sorted once with TimeDescendingComparator. Entries that are not checked are never
        // re-sorted afterwards.
        Collections.sort(items, TimeDescendingComparator())

    }

    /**
     * Counts processes live from every Stack rather than from items, so the value can differ from
     * items.size.
     */
    private fun totalProcessSize(): Int {
        var l = 0

        Stack.values().forEach { it ->
            l += it.process.runningProcesses().size + it.process.stoppedProcesses().size
        }
        return l
    }
}
