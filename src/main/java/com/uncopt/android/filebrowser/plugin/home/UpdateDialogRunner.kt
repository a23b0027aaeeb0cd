/*
 * Prompts the user to update either a plugin or the browser. Running it switches to the UI thread
 * and looks up the plugin entry named by the message. It then builds an UpdateDialog saying which
 * side is out of date and posts it to the browser handler as a fragment-dialog message carrying
 * the stack id.
 */
package com.uncopt.android.filebrowser.plugin.home

import android.os.Bundle
import android.os.Message
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.message.What
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.PluginWrapper

/**
 * 更新对话框运行器
 */
internal class UpdateDialogRunner(private val homePlugin: HomePlugin, private val message: String, private val stackId: Int) : Function0<Unit> {
    internal val activity get() = FileBrowserInstance.instance.activity

    fun showUpdateDialog() {
        val activity = FileBrowserInstance.instance.activity
        activity.runOnUiThread {
            val entry = PluginRegistry.instance.findPluginEntry(message)
            // Nothing is shown unless the lookup yields an array. Element 0 must be the
            // PluginWrapper and element 1 its Int version, or the casts throw.
            if (entry is Array<*>) {
                val plugin: PluginWrapper = entry[0] as PluginWrapper
                val version: Int = entry[1] as Int
                val resources = homePlugin.app.getResources()
                val updateDialog = UpdateDialog(
                    this,
                    version < Plugin.Companion.SDK_VERSION,
                    resources,
                    if (version < Plugin.Companion.SDK_VERSION) java.lang.String.format(
                        resources.getString(
                            StringRes.plugin_out_of_date
                        ), plugin.getName()
                    ) else java.lang.String.format(
                        resources.getString(
                            StringRes.browser_out_of_date
                        ), plugin.getName()
                    ), plugin, FileBrowserInstance.instance.activity
                )
                val update = Message()
                update.what = What.START_FRAGMENT_DIALOG.value
                update.obj = updateDialog
                val bundle = Bundle()
                bundle.putInt("STACKID", stackId)
                update.data = bundle
                FileBrowserInstance.instance.handler.sendMessage(update)
            }
        }
    }

    override fun invoke() {
        showUpdateDialog()
    }
}

internal typealias UpdateDialogTask = UpdateDialogRunner
