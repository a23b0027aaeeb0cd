/*
 * Initializes the application's shared services, once at process start, from a background task.
 * onCreate installs a logcat log handler and stores the application in FileBrowserInstance.ctx. On
 * non-Amazon devices it turns on StrictMode when the app is debug-signed, then schedules setup().
 * setup() prepares stacks, the root shell, mount points, MIME types, the proxy, plugins and a
 * package-change receiver, and the task then polls FileBrowserInstance.mActive until an activity
 * exists. The remaining methods forward to FileBrowserInstance, TaskExecutors, MimeTypeRegistry
 * and PluginRegistry.
 */
package com.uncopt.android.filebrowser

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.StrictMode
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import android.widget.Toast
import com.uncopt.LogDispatcher
import com.uncopt.LogHandler
import com.uncopt.android.filebrowser.functions.RootShell
import com.uncopt.android.filebrowser.mime.MimeTypeRegistry
import com.uncopt.android.filebrowser.plugin.filesystem.mount.MountPoints
import com.uncopt.android.filebrowser.sdk.Plugin
import com.uncopt.android.filebrowser.sdk.getStack
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.task.TaskExecutors
import com.uncopt.android.task.TaskSpec
import com.uncopt.callSafely
import java.io.ByteArrayInputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Type of the values in task property maps, as passed to doProcessUpdate.
 */
typealias Variant = Any

open class FileBrowser : Application() {
    /**
     * Written only inside proxyLock in setup(), then read again on the same thread for
     * PluginRegistry.setup.
     */
    var proxyStarted = false
    var proxyLock: Lock = ReentrantLock()
    var sharedPreferences: SharedPreferences? = null

    /**
     * Returns false here, so no proxy starts unless a subclass overrides this; the result becomes
     * proxyStarted.
     */
    protected open fun startProxyIfInternetPermission(): Boolean { return false }

    /**
     * Fixed at false in this class.
     */
    val isPickMode: Boolean get() { return false }

    /**
     * Passes the task's new properties straight to the current instance context's updateTask for
     * the given stack.
     */
    fun doProcessUpdate(id: Long, props: MutableMap<String, Variant>, stackId: Int) {
        FileBrowserInstance.context.updateTask(id, props, stackId)
    }
    /**
     * Empty lifecycle hooks that subclasses may override.
     */
    open fun onActivityReady(activity: Activity?) {}
    open fun onActivityDisposed(activity: Activity?) {}
    open fun onHide(activity: Activity?, hide: Boolean) {}
    open fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {}
    open fun onContentCreated(activity: Activity?) {}

    fun isPickValid(mimeType: String, uri: String): Boolean {
        return FileBrowserInstance.pickValid(mimeType, uri)
    }

    /**
     * Takes the stack from the adapter's getStack extension and uses the adapter's toString() as
     * the URI, so the adapter's string form must be its URI.
     */
    fun clearFragment(adapter: ListAdapter) {
        val stack = adapter.getStack()
        val uri = adapter.toString()
        FileBrowserInstance.clearFragment(stack, uri)
    }

    fun clearFragment(stackId: Int, uri: String) {
        FileBrowserInstance.clearFragment(stackId, uri)
    }

    /**
     * The log handler is added before anything else, so failures later in startup already reach
     * logcat.
     */
    override fun onCreate() {

        // Init logger
        val handler = object : LogHandler {
            override val defaultTag: String
                get(): String {
                    return "UNCOPT_FILE_BROWSER"
                }

            // Logs with the stack trace only when a throwable is supplied.
            override fun error(tag: String, msg: String, e: Throwable?) {
                if (e == null) {
                    Log.e(tag, msg)
                } else {
                    Log.e(tag, msg, e)
                }
            }

            override fun debug(tag: String, msg: String, e: Throwable?) {
                if (e == null) {
                    Log.d(tag, msg)
                } else {
                    Log.d(tag, msg, e)
                }
            }
        }
        LogDispatcher.add(handler)

        // Keep context for later
        FileBrowserInstance.ctx = this

        // FileBrowserInstance.ctx is assigned before super.onCreate(), so the stored context is
        // available from the start.
        super.onCreate()

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

        // Amazon devices skip the signature check entirely.
        if (Build.MANUFACTURER != "Amazon") {
            try {
                val info = packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES
                )
                val signatures = info.signatures

                val cf = CertificateFactory.getInstance("X.509")

                // A null signature array or an empty one throws here, and the catch below swallows
                // it, so startup continues without StrictMode.
                val stream = ByteArrayInputStream(signatures!![0].toByteArray())
                val cert = cf.generateCertificate(stream) as? X509Certificate
                // Only a certificate whose issuer name starts with "CN=Android Debug" triggers
                // StrictMode; a cert that is not X.509 yields null and is skipped.
                if (cert?.issuerDN?.name?.startsWith("CN=Android Debug") == true) {
                    // Applies only to the main thread, the one running onCreate, and reports
                    // violations with a dialog and a log entry.
                    val policy = StrictMode.ThreadPolicy.Builder().detectAll().penaltyDialog().penaltyLog().build()
                    StrictMode.setThreadPolicy(policy)
                    Toast.makeText(this, "Debug mode", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {

            }
        }
        // The lambda is labelled so that return@setupLoop ends the task instead of returning from
        // onCreate.
        val setupTask = TaskSpec(setupLoop@{
            
            setup()
            // Keep the task running until an activity has become active
            while (true) {
                // Reads mActive under mLock, the same lock setup() uses when it sets mSetup.
                FileBrowserInstance.mLock.withLock {
                    if (FileBrowserInstance.mActive != null) {
                        return@setupLoop Unit
                    }
                }
                // The task waits 250 ms between checks until an activity becomes active.
                callSafely {
                    Thread.sleep(250)
                }
            }
        })
        TaskExecutors.scheduleTask(setupTask)
    }

    fun backgroundThreads(): ThreadPoolExecutor {
        return TaskExecutors.backgroundThreads()
    }

    fun normalThreads(): ThreadPoolExecutor {
        return TaskExecutors.normalThreads()
    }

    fun highThreads(): ThreadPoolExecutor {
        return TaskExecutors.highThreads()
    }

    fun queueThreads(): ThreadPoolExecutor {
        return TaskExecutors.queueThreads()
    }

    /**
     * Maps the URI to an extension, the extension to a MIME type, and returns that type's icon
     * resource ordinal.
     */
    fun getFileIconResOrd(uri: String): Int {
        val mimeRegistry = MimeTypeRegistry
        val extension = mimeRegistry.getExtension(uri)
        val mimeType = mimeRegistry.getTypeByExtension(extension)
        return mimeType.iconR
    }

    // Context's getColorStateList(int), getColor(int) and getDrawable(int) are final, so the
    // ordinal lookups the SDK reaches by reflection carry their own names.
    fun getColorStateListOrd(colorsResOrd: Int): ColorStateList {
        return FileBrowserInstance.getColorStateList(colorsResOrd)
    }
    fun getColorOrd(colorResOrd: Int): Int {
        return FileBrowserInstance.getColor(colorResOrd)
    }
    fun getId(idResOrd: Int): Int {
        return FileBrowserInstance.getId(idResOrd)
    }
    fun getStr(stringResOrd: Int): String {
        return FileBrowserInstance.getString(stringResOrd)
    }
    fun getDimension(dimensionResOrd: Int): Int {
        return FileBrowserInstance.getDimension(dimensionResOrd)
    }
    fun getLayout(layoutResOrd: Int, container: ViewGroup?): View {
        return FileBrowserInstance.getLayout(layoutResOrd, container)
    }
    fun getLayoutId(layoutResOrd: Int): Int {
        return FileBrowserInstance.getLayoutId(layoutResOrd)
    }
    fun getTypeface(typefaceResOrd: Int): Typeface {
        return FileBrowserInstance.getTypeface(typefaceResOrd)
    }
    fun getDrawableOrd(drawableResOrd: Int): Drawable {
        // Passes a size of -1 where the caller gives none.
        return FileBrowserInstance.getDrawable(drawableResOrd, -1)
    }
    fun getDrawable(drawableResOrd: Int, size: Int): Drawable {
        return FileBrowserInstance.getDrawable(drawableResOrd, size)
    }

    fun handle(): Handler {
        return FileBrowserInstance.handler
    }

    val activity: Activity? get() {
        // A non-null object that is not an Activity makes this cast throw.
        return FileBrowserInstance.activity as Activity?
    }

    val defaultPlugin: Plugin get() {
        // Throws if PluginRegistry has no filesystem plugin yet.
        return PluginRegistry.filesystemPlugin!!
    }

    fun findPlugin(uri: String): Plugin? {
        return PluginRegistry.getPluginForUri(uri)
    }

    /**
     * Runs on the background task thread; mount points and MIME types are initialized before
     * mSetup is raised, and plugins after it.
     */
    private fun setup() {
        StackManager.initialize(this)
        RootShell.installSu(this, true)

        MountPoints.initialize(this)

        MimeTypeRegistry.initialize(this)

        FileBrowserInstance.mLock.withLock {
            // The flag turns true before the proxy and plugins are set up, so it does not mean
            // those steps are finished.
            FileBrowserInstance.mSetup = true
        }

        proxyLock.withLock {
            proxyStarted = startProxyIfInternetPermission()
        }

        PluginRegistry.setup(this, proxyStarted, false)

        val packageChangeFilter = IntentFilter()
        packageChangeFilter.addAction(Intent.ACTION_PACKAGE_ADDED)
        packageChangeFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        packageChangeFilter.addAction(Intent.ACTION_PACKAGE_CHANGED)
        // The "package" scheme is needed for the package add, remove and change broadcasts to
        // match this filter.
        packageChangeFilter.addDataScheme("package")

        val pcr = PackageChangeReceiver(this)
        // Foreign apps are checked once before the receiver is registered.
        pcr.warnAboutForeignApps()
        this.registerReceiver(pcr, packageChangeFilter)
    }
}
