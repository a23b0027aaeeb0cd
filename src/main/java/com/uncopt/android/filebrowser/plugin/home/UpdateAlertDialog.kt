/*
 * Shows the incompatible-plugin alert with a caller-supplied message and, on OK, opens a store
 * page or a web page for the plugin's package. The package name comes from wrapper when useWrapper
 * is set; otherwise it comes from the plugin that owns the registry's list URI. onOkClick checks
 * which store apps are installed and which installer delivered this app. It then builds a view
 * intent for the chosen URL and starts it, ignoring any failure.
 */
package com.uncopt.android.filebrowser.plugin.home

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.view.View
import com.uncopt.android.filebrowser.PluginRegistry
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.sdk.AlertDialog
import com.uncopt.android.filebrowser.sdk.PluginWrapper

internal class UpdateAlertDialog(context: Context,
                                 private val resources: Resources,
                                 private val messageText: String?,
                                 private val wrapper: PluginWrapper,
                                 private val useWrapper: Boolean,
                                 private val outer: UpdateDialogTask)
    : AlertDialog(context) {
    /**
     * This secondary constructor takes its parameters in a different order and forwards each one
     * unchanged to the primary constructor.
     */
    constructor(outer: UpdateDialogTask, useWrapper: Boolean, resources: Resources, messageText: String?,
                wrapper: PluginWrapper, context: Context) : this(context, resources, messageText, wrapper, useWrapper, outer)

    override fun getMessage(): String? =
        messageText

    override fun getTitle(): String =
        resources.getString(StringRes.incompatible_plugin_title)!!

    override fun onOkClick(view: View?) {
        var packageName: String? = null
        var url = ""
        val context = context
        if (useWrapper) {
            packageName = wrapper.getPackageName()
        } else {
            val plugin = PluginRegistry.instance.getPluginForUri(PluginRegistry.instance.getListUri())
            packageName = plugin!!.getPackageName()
        }
        val packageManager = context?.packageManager
        val iPackages = "com.android.vending"
        // The installer checked here is the one for this app's own package, not for the plugin
        // package.
        val installerPackageName = packageManager?.getInstallerPackageName(context.packageName)
        var amazonAppStore = false
        // Each store is detected by requesting its package info. A NameNotFoundException leaves
        // that store's flag false.
        try {
            val packageInfo = packageManager?.getPackageInfo("com.amazon.venezia", 0)
            amazonAppStore = null != packageInfo
        } catch (e: PackageManager.NameNotFoundException) {
        }

        var googlePlayStore = false
        try {
            val packageInfo = packageManager?.getPackageInfo(iPackages, 0)
            googlePlayStore = null != packageInfo
        } catch (e: PackageManager.NameNotFoundException) {
        }

        // Prefer the store the app came from, then any installed store, then the project page.
        if (Build.MANUFACTURER == "Amazon" && amazonAppStore) {
            url = "amzn://apps/android?p=" + packageName
        } else if (googlePlayStore && (installerPackageName?.startsWith(iPackages) ?: false)) {
            url = "market://details?id=" + packageName
        } else if (amazonAppStore && outer.activity.packageName!!.endsWith("kindle")) {
            url = "amzn://apps/android?p=" + packageName
        } else if (googlePlayStore) {
            url = "market://details?id=" + packageName
        } else if (amazonAppStore) {
            url = "amzn://apps/android?p=" + packageName
        } else {
            url = "http://filebrowser.example/"
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        // NO_HISTORY keeps the opened page out of the back stack once the user leaves it. Any
        // exception from startActivity, such as no app handling the URL, is swallowed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
        try {
            context?.startActivity(intent)
        } catch (e: Exception) {
        }
    }
}

/**
 * Lets other code refer to this class by the shorter name UpdateDialog.
 */
internal typealias UpdateDialog = UpdateAlertDialog
