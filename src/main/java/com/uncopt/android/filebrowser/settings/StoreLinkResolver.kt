/*
 * Builds a store URI for a package. It returns null when there is no context. Otherwise it checks
 * whether the Amazon and Google Play store packages are installed, treating NameNotFoundException
 * as absent, and reads which installer installed this app. The first matching rule in the when
 * wins.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

object StoreLinkResolver {
    // Picks a store link based on the installed stores and the installer; falls back to the web link.
    fun getStoreLink(context: Context?, packageName: String, webLink: String = "http://filebrowser.example/"): String? {
        if (context == null) {
            return null
        }
        val packageManager = context.packageManager
        // This is the installer of the running app, not of packageName.
        val installerPackageName = packageManager?.getInstallerPackageName(context.packageName)

        var amazon = false
        var googlePlay = false

        try {
            packageManager?.getPackageInfo("com.amazon.venezia", 0)?.also { amazon = true }
        } catch (ignored: PackageManager.NameNotFoundException) {

        }

        try {
            packageManager?.getPackageInfo("com.android.vending", 0)?.also { googlePlay = true }
        } catch (ignored: PackageManager.NameNotFoundException) {
        }
        return when {
            // On an Amazon device that has the Amazon store, the amzn link wins even when Play is
            // also installed.
            android.os.Build.MANUFACTURER == "Amazon" && amazon -> "amzn://apps/android?p=$packageName"
            googlePlay && (installerPackageName?.startsWith("com.android.vending") ?: false) -> "market://details?id=$packageName"
            // If both stores are present and Play did not install this app, a package name ending
            // in "kindle" selects Amazon.
            amazon && context.packageName.endsWith("kindle") -> "amzn://apps/android?p=$packageName"
            googlePlay -> "market://details?id=$packageName"
            amazon -> "amzn://apps/android?p=$packageName"
            else -> webLink
        }
    }
}
