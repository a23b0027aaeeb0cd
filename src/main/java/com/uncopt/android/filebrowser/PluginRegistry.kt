/*
 * Keeps the app's single registry of browsing plugins, plus a lock-guarded flag that says whether
 * the registry is ready. setup builds the list: the filesystem plugin, each matching installed
 * package loaded by reflection, then bookmarks; it returns a home plugin. Once setup has finished,
 * loadPlugins rebuilds the same list. awaitSetup makes callers wait until both the flag and
 * FileBrowserInstance report ready. URI lookups search home plugins first and then the main list,
 * and the pipe methods hand streams to the plugin that matches.
 */
package com.uncopt.android.filebrowser

import android.app.Application
import android.content.Context
import com.uncopt.LogDispatcher
import com.uncopt.android.filebrowser.functions.RootShell
import com.uncopt.android.filebrowser.plugin.bookmark.BookmarkPlugin
import com.uncopt.android.filebrowser.plugin.filesystem.FilesystemInstance
import com.uncopt.android.filebrowser.plugin.filesystem.FilesystemInstance.FilesystemPlugin
import com.uncopt.android.filebrowser.plugin.home.HomePlugin
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.PluginWrapper
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.callSafely
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

object PluginRegistry {
    val instance get() = this

    val splashUri = "filebrowser://splash/"
    val listUri = "filebrowser://list/"
    val bookmarksUri = "filebrowser://bookmarks/"
    /**
     * Starts at Int.MIN_VALUE and is passed to every plugin built here, so they all draw from one
     * shared counter.
     */
    val idCounter = AtomicInteger(Int.MIN_VALUE)

    private val plugins = ArrayList<Plugin>(16)
    /**
     * Gets an entry only for a wrapped plugin whose reported SDK version differs from
     * Plugin.SDK_VERSION, so hasPlugin and pluginKeys cover only such plugins.
     */
    private val pluginVersions = HashMap<Plugin, Int>()
    private val homePlugins = LinkedList<Plugin>()
    private val lock = ReentrantLock()
    private var initialized = false
    private var context: Context? = null
    var filesystemPlugin: FilesystemPlugin? = null

    /**
     * A fresh list, so callers can iterate it while the live list is cleared and refilled.
     */
    val pluginsCopy get() = ArrayList(plugins)
    val pluginKeys get() = pluginVersions.keys.toList()

    @JvmName("listUriOf") fun getListUri() = listUri
    @JvmName("splashUriOf") fun getSplashUri() = splashUri
    @JvmName("bookmarksUriOf") fun getBookmarksUri() = bookmarksUri
    @JvmName("pluginsCopyOf") fun getPluginsCopy() = pluginsCopy
    @JvmName("pluginKeysOf") fun getPluginKeys() = pluginKeys
    @JvmName("filesystemPluginOf") fun getFilesystemPlugin() = filesystemPlugin

    fun hasPlugin(plugin: Plugin?) = pluginVersions.containsKey(plugin)

    fun loadPlugins(application: Application, test: Boolean = false) {

        // Does nothing until setup has set the flag; the lock guards only this read, and the
        // rebuild below runs outside it.
        if (lock.withLock { initialized }) {

            FileBrowserInstance.mDialogFragment?.dismissAllowingStateLoss()

            plugins.clear()
            pluginVersions.clear()

            // Needs filesystemPlugin to have been created by setup, which happens only when its
            // test argument is false.
            plugins.add(filesystemPlugin!!)

            val packageName = application.applicationInfo.packageName

            application.packageManager?.getPackagesForUid(application.applicationInfo.uid)!!.forEach {

                //filter non-plugins and prevent plugins loading in tests and non-test plugins loading in app
                if (!it.matches(Regex("com\\.uncopt\\.android\\.filebrowser\\.plugins.*")) || it.endsWith("test") != test) {
                    // Example: a package named com.uncopt.android.filebrowser.plugins.ziptest
                    // passes only when test is true, and one without the test suffix only when
                    // test is false.
                    return@forEach
                }
                try {
                    val ctx = application.createPackageContext(it, Context.CONTEXT_INCLUDE_CODE or Context.CONTEXT_IGNORE_SECURITY)
                    // Each plugin package must hold a class named "<package>.INSTANCE" with a
                    // no-argument constructor, which is made accessible even if it is private.
                    val cls = ctx.classLoader.loadClass("$it.INSTANCE")
                    cls.getDeclaredConstructor().let {
                        it.isAccessible = true
                        it.newInstance()
                    }.let { instance ->
                        val sdkVersion = instance.javaClass.getMethod("getVersion").invoke(instance) as Int
                        // init gets the plugin's own package context, the app context and the
                        // shared counter; a null result drops the plugin, and a non-null one is
                        // wrapped.
                        instance.javaClass.getMethod("init", Context::class.java, Application::class.java, AtomicInteger::class.java).invoke(instance, ctx, FileBrowserInstance.context, idCounter)?.apply {
                            val plugin = PluginWrapper(this)
                            if (sdkVersion != Plugin.SDK_VERSION) {
                                pluginVersions[plugin] = sdkVersion
                            }
                            plugins.add(plugin)
                        }
                    }
                } catch (e: Exception) {
                    // Any exception, whether a missing class, a wrong signature or a failing init,
                    // skips just this package and loading goes on.
                    LogDispatcher.error(null, "Failed to load plugin $it for package name: $packageName.", e)
                }
            }

            plugins.add(BookmarkPlugin(application, idCounter))

            StackManager.startBrowsing(application)
        }
    }

    fun setup(context: FileBrowser, proxyStarted: Boolean, test: Boolean = false): Plugin {

        this.context = context

        // Reads the old flag and clears it under the lock, so awaitSetup callers wait during a
        // rebuild; if it was set and a HomePlugin exists, the flag is restored and that plugin is
        // reused.
        if (lock.withLock { initialized.apply { initialized = false } }) {
            val home = homePlugins.find { it is HomePlugin }
            if (home != null) {
                lock.withLock { initialized = true }
                return home
            }
        }

        try {

            plugins.clear()

            if (!test) {
                filesystemPlugin = FilesystemInstance.createPlugin(context, idCounter)
                plugins.add(filesystemPlugin!!)
            }

            val packageName = context.applicationInfo.packageName

            // Each loaded plugin is offered the proxy start in turn until one call returns true; a
            // null from callSafely counts as false, so the next plugin is tried.
            var shouldStartProxy = !proxyStarted

            context.packageManager?.getPackagesForUid(context.applicationInfo.uid)!!.forEach {

                //filter non-plugins and prevent plugins loading in tests and non-test plugins loading in app
                if (!it.matches(Regex("com\\.uncopt\\.android\\.filebrowser\\.plugins.*")) || it.endsWith("test") != test) {
                    return@forEach
                }
                try {
                    val ctx = context.createPackageContext(it, Context.CONTEXT_INCLUDE_CODE or Context.CONTEXT_IGNORE_SECURITY)
                    val cls = ctx.classLoader.loadClass("$it.INSTANCE")
                    cls.getDeclaredConstructor().let {
                        it.isAccessible = true
                        it.newInstance()
                    }.let { instance ->
                        val sdkVersion = instance.javaClass.getMethod("getVersion").invoke(instance) as Int
                        instance.javaClass.getMethod("init", Context::class.java, Application::class.java, AtomicInteger::class.java).invoke(instance, ctx, FileBrowserInstance.context, idCounter)?.apply {
                            if(shouldStartProxy) {
                                shouldStartProxy = !(callSafely(ProxyStartFunction(this, context)) ?: false)
                            }
                            val plugin = PluginWrapper(this)
                            if (sdkVersion != Plugin.SDK_VERSION) {
                                pluginVersions[plugin] = sdkVersion
                            }
                            plugins.add(plugin)
                        }
                    }
                } catch (e: Exception) {
                    LogDispatcher.error(null, "Failed to load plugin $it for package name: $packageName.", e)
                }
            }

            val ret = HomePlugin(context, idCounter)
            // find returns the earliest match, so home plugins added earlier take precedence in
            // getPluginForUri.
            homePlugins.add(ret)

            plugins.add(BookmarkPlugin(context, idCounter))

            return ret

        } catch (e: Exception) {
            LogDispatcher.error(null, e.message ?: "Setup failed", e)
            throw e
        } finally {
            // Runs even when setup throws, so awaitSetup does not wait forever after a failure.
            lock.withLock { initialized = true }
        }
    }

    fun awaitSetup() {
        while (!lock.withLock { initialized }) {
            callSafely(WaitQuarterSecondFunction)
        }
        while (!FileBrowserInstance.isSetup()) {
            callSafely(PauseQuarterSecondFunction)
        }
    }

    /**
     * Returns the plugin and its stored version as a two-element array, or null when no mismatched
     * plugin matches.
     */
    fun findPluginEntry(uri: String): Array<Any?>? = pluginVersions.entries.find { (k, _) -> k.contains(uri) }?.let { arrayOf<Any?>(it.key, it.value) }
    fun getPluginForUri(uri: String, checkVersion: Boolean = true) = homePlugins.find { it.contains(uri) } ?: plugins.toTypedArray().find { it.contains(uri) }?.let {
        // Trace: stored version 3 against SDK_VERSION 4 gives equals false, then not true, then !=
        // true false, so a checked wrapper yields null; unwrapped plugins and plugins with no
        // entry always pass.
        if (!checkVersion || it !is PluginWrapper || pluginVersions[it]?.equals(Plugin.SDK_VERSION)?.not() != true) it else null
    }

    fun pipeOut(pipe: File, uri: String) {
        val index = uri.indexOf('*')
        // A '*' anywhere in the URI sends the pipe straight to the filesystem plugin, skipping the
        // lookup; nothing happens if that plugin is null.
        if (index != -1) {
            filesystemPlugin?.pipeOut(pipe, uri, RootShell.isSuperUserEnabled)
        } else {
            getPluginForUri(uri)?.pipeOut(pipe, uri, RootShell.isSuperUserEnabled)
        }
    }

    fun pipeIn(pipe: File, uri: String, fork: Boolean) {
        // Does nothing if no plugin matches or the match is rejected for a version mismatch.
        getPluginForUri(uri)?.pipeIn(pipe, uri, RootShell.isSuperUserEnabled, fork)
    }

}
