/*
 * Runs on the main looper and turns each message code into UI work: pushing a browsing fragment
 * onto a stack, showing a dialog, settings or plugin preferences, or a file item menu, removing a
 * fragment, or scheduling a task. handleMessage first reads the stack id, the child-dialog flag,
 * the progress text and the optional source and target URIs from the message bundle, then
 * dispatches on what. The fragment-push and spinner paths pass their runnables, with those
 * properties and a start timestamp, to runTask.
 */
package com.uncopt.android.filebrowser

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.PluginWrapper
import com.uncopt.android.filebrowser.sdk.PushTaskObject
import com.uncopt.android.filebrowser.sdk.PushTaskObjectWrapper
import com.uncopt.android.filebrowser.settings.PluginPreferencesFragment
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.filebrowser.stack.StackKeys
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.filebrowser.stack.StackPushTask
import com.uncopt.android.filebrowser.ui.dialog.FileItemMenu
import com.uncopt.android.task.DelegatingTaskObject
import com.uncopt.android.task.DelegatingTaskObject2
import com.uncopt.android.task.Priority
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.TaskObject
import com.uncopt.android.task.TaskObject2
import com.uncopt.android.task.TaskScheduler
import com.uncopt.android.task.createRunnable
import java.util.Date

internal class MainMessageHandler : Handler(Looper.getMainLooper()) {

    override
    fun  handleMessage(msg: Message) {

        val p = msg?.obj
        val data = msg?.data
        // Bundle.getInt yields 0 for a missing key, so the elvis only covers a null bundle; the
        // next line maps 0 or any negative id to the main stack, so a message without STACKID goes
        // to Stack.MAIN.id.
        val stackId = data?.getInt("STACKID") ?: Stack.MAIN.id
        val sid = if (stackId <= 0) Stack.MAIN.id else stackId
        val childDialog = data?.getBoolean("CHILD", false) ?: false

        val context = FileBrowserInstance.context

        // The progress text falls back to the browsing string when the bundle has none, and each
        // URI is added to the task properties only when present.
        val text = (data?.getString(StackKeys.textKey)
            ?: context.getString(StringRes.process_browsing))

        val sourceUri = data?.getString(StackKeys.sourceUriKey)
        val targetUri = data?.getString(StackKeys.targetUriKey)

        val taskProps = hashMapOf(StackKeys.textKey to text)
        if (sourceUri != null) {
            taskProps.put(StackKeys.sourceUriKey, sourceUri)
        }
        if (targetUri != null) {
            taskProps.put(StackKeys.targetUriKey, targetUri)
        }

        // A missing message maps to code 0, and codes that match no branch are ignored.
        val what = msg?.what ?: 0
        if (what == What.START_FRAGMENT.value) {
            // START_FRAGMENT requires a non-null payload, which is wrapped as a push task object.
            val pt = PushTaskObjectWrapper(p!!)
            startFragment(pt, sid, taskProps)
        } else if (what == What.START_FRAGMENT_DIALOG.value) {
            showDialog(p as Dialog, sid, childDialog)
        } else if (what == What.START_FRAGMENT_PREFERENCE.value) {
            // A SettingsFragment is shown directly; any other non-null payload is used as a Plugin
            // or wrapped in PluginWrapper, and a null payload is ignored.
            if (p is SettingsFragment) {
                showSettingsFragment(p)
            } else if (p != null) {
                showPluginPreferences(p as? Plugin ?: PluginWrapper(p))
            }
        } else if (what == What.DROPDOWN.value) {
            val params = msg?.obj
            showDropdown(params as Array<out Any?>)
        } else if (what == What.REMOVE_FRAGMENT.value) {
            // The stack is looked up only when the action runs, and the fragment key is the
            // payload's toString, which is "null" when there is no payload.
            com.uncopt.callSafely(ClearFragmentAction(target = p, stackId = sid))
        } else if (what == What.RUN_SPINNER_TASK.value) {
            // Payloads that are not already a TaskObject are wrapped in a delegate, and a null
            // payload throws here.
            val t = if (p is TaskObject) p else DelegatingTaskObject(p!!)
            runSpinnerTask(t, sid, taskProps)
        } else if (what == What.RUN_SETTINGS_TASK.value) {
            val t = if (p is TaskObject2) p else DelegatingTaskObject2(p!!)
            runSettingsTask(t)
        }
    }

    /**
     * Builds a StackPushTask whose actions fill the list adapter, report success and dismiss the
     * progress, then runs it at background priority; the same startTime goes to the success and
     * dismiss actions and to runTask.
     */
    private fun startFragment(task: PushTaskObject, stackId: Int, props: HashMap<String, String>) {
        val context = FileBrowserInstance.context
        val startTime = Date().time

        val stack = StackManager.instance.stackById(stackId)
        val pushTask = StackPushTask(stack,
            task.uri,
            PushListAdapterAction(task),
            NoOpAction,
            NoOpRunnableAction,
            PushSuccessAction(startTime, stackId, task, context),
            FileBrowserDismissAction(startTime, stackId, context))

        val r = TaskExecutors.instance.createRunnable(pushTask, Priority.BACKGROUND)

        // The progress text is always the browsing string here, replacing any text the message
        // carried.
        props.put(StackKeys.textKey, context.getString(StringRes.process_browsing))
        runTask(context, r, props, stackId, startTime)
    }

    private fun showDialog(dialog: Dialog, stackId: Int, childDialog: Boolean) {
        dialog.window?.setBackgroundDrawableResource(Drawable2.dialog)
        // The dialog is toggled through the activity for this stack, with childDialog handed to
        // the action.
        FileBrowserInstance.withActivity(DialogToggleAction(childDialog, dialog), stackId)
    }

    private fun runSpinnerTask(task: TaskObject?, stackId: Int, props: HashMap<String, String>) {
        if (task != null) {
            val fb = FileBrowserInstance
            val context = fb.context
            val startTime = Date().time

            val c = context
            val async = TaskExecutors.instance

            // The six actions cover run, pre, post, success, failure and abort; the success and
            // failure actions also get the stack id, the start time and the context.
            val r = TaskScheduler.schedule(async,
                TaskRunAction(task),
                TaskPreAction(task),
                TaskObjectPostAction(task),
                FileBrowserSuccessAction(stackId, startTime, task, c),
                FileBrowserFailureAction(stackId, startTime, task, c),
                TaskObjectAbortAction(task))

            runTask(context, r, props, stackId, startTime)
        }
    }

    private fun runSettingsTask(task: TaskObject2?) {
        if (task != null) {
            // The scheduled result is not passed to runTask, so no progress properties or stack
            // are tied to this task.
            TaskScheduler.schedule(TaskExecutors.instance,
                RunTaskAction(task),
                PreTaskAction(task),
                TaskPostAction(task),
                TaskSuccessAction(task),
                TaskFailureAction(task),
                TaskAbortAction(task))
        }
    }

    private fun showSettingsFragment(fragment: SettingsFragment) {
        val activity = FileBrowserInstance.activity
        val supportFragmentManager = activity.supportFragmentManager

        // The first settings fragment takes the base tag, and if one is already present the new
        // one gets the /details suffix.
        var tag = "filebrowser://settings"

        if (supportFragmentManager.findFragmentByTag(tag) != null) {
            tag += "/details"
        }

        val tr = supportFragmentManager.beginTransaction()

        tr.add(ViewIds.settings_view, fragment, tag)

        tr.commit()

        // After the commit, the split view is disabled and the settings frame is shown and
        // focused.
        val frame = activity.findViewById<View>(ViewIds.settings_view) as? ViewGroup
        val splitView = activity.findViewById<View>(ViewIds.split_view)
        splitView?.isFocusable = false
        splitView?.isEnabled = false
        frame?.visibility = View.VISIBLE
        frame?.isEnabled = true
        // The first mode - 1 children of the frame are disabled: mode 3 gives end 2, so children 0
        // and 1 are disabled, and with mode 1 or less the loop does nothing.
        val end = fragment.mode - 1
        for (i in 1..end) {
            val child = frame?.getChildAt(i - 1)
            child?.isFocusable = false
            child?.isEnabled = false
        }
        frame?.requestFocus()
    }

    /**
     * Follows the same tag and layout steps as showSettingsFragment, but for a new
     * PluginPreferencesFragment that holds the plugin.
     */
    private fun showPluginPreferences(plugin: Plugin) {
        val fragment = PluginPreferencesFragment()
        fragment.setPlugin(plugin)

        val activity = FileBrowserInstance.activity
        val supportFragmentManager = activity.supportFragmentManager
        var tag = "filebrowser://settings"

        if (supportFragmentManager.findFragmentByTag(tag) != null) {
            tag += "/details"
        }
        val tr = supportFragmentManager.beginTransaction()

        tr.add(ViewIds.settings_view, fragment, tag)

        tr.commit()

        val frame = activity.findViewById<View>(ViewIds.settings_view) as? ViewGroup
        val splitView = activity.findViewById<View>(ViewIds.split_view)
        splitView?.isFocusable = false
        splitView?.isEnabled = false
        frame?.visibility = View.VISIBLE
        frame?.isEnabled = true
        val end = fragment.mode - 1
        for (i in 1..end) {
            val child = frame?.getChildAt(i - 1)
            child?.isFocusable = false
            child?.isEnabled = false
        }
        frame?.requestFocus()
    }

    /**
     * The payload must be an array with a non-null entry at index 0 and its anchor View at index
     * 1.
     */
    private fun showDropdown(item: Array<out Any?>) {
        val entry = item[0]!!
        val view = item[1] as View
        FileItemMenu.instance.showItemMenu(entry, view)
    }
}
