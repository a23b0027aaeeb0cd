/*
 * Prepares the app's working directories, extracts a helper binary from the APK assets and keeps
 * two shell processes: a plain `pipeShell` for setup work and a `shell` for commands, which is
 * swapped for a root shell when super user mode is on. `installSu` must run first, because it sets
 * the paths and shells that every other method dereferences. The super user flag follows a shared
 * preference. Enabling root checks the candidate shell and optionally remounts `/system` and `/`
 * read-write. Disabling it remounts read-only and falls back to a plain shell.
 */
package com.uncopt.android.filebrowser.functions

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.preference.PreferenceManager
import android.text.TextUtils
import com.uncopt.LogDispatcher
import com.uncopt.callSafely
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.getBoolean
import com.uncopt.process.ProcessResult
import com.uncopt.process.ShellProcess
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal object RootShell : SharedPreferences.OnSharedPreferenceChangeListener {
    val instance get() = this
    private val pipesDir = "pipes"
    private val binDir = "bin"
    private val redirsDir = "redirs"

    /**
     * Both paths end with "/" and are set only by `installSu`, so they are null until it has run.
     */
    private var binPath: String? = null
    private var pipesPath: String? = null

    /**
     * Guards only the assignment of the three paths. `pipeLock` serializes pipe creation so that
     * two threads cannot claim the same free name.
     */
    private val mainLock = ReentrantLock()
    private val pipeLock = ReentrantLock()

    private var superUser = false
    private var superUserKey: String? = null

    /**
     * `pipeShell` stays a plain "sh" process for its whole life. `shell` is replaced when super
     * user mode changes, and the replaced instance is shut down.
     */
    private var pipeShell: ShellProcess? = null
    private var shell: ShellProcess? = null

    // Path of the helper binary, with a trailing space so it can prefix commands
    var suPath: String? = null
    var rootCheck: Boolean? = null

    val isSuperUserEnabled
        get() = superUser

    @JvmName("superUserEnabled") fun isSuperUserEnabled() = superUser

    @JvmName("suPathOf") fun getSuPath() = suPath

    @JvmName("binPathOf") fun getBinPath(shell: RootShell) = shell.binPath

    /**
     * Returns null if `installSu` has not created a shell yet.
     */
    fun runCommand(command: String): ProcessResult? =
            shell?.execute(command, { false })

    /**
     * Throws a NullPointerException, through `!!`, if no shell exists yet.
     */
    fun runAsync(
            command: String, onOut: (String) -> Unit = {},
            onErr: (String) -> Unit = {}, onDone: () -> Unit = {},
            onAbort: () -> Unit = {}
    ): Runnable =
            shell!!.execute(command, onOut, onErr, onDone, onAbort)

    fun installSu(context: Context, overwrite: Boolean): String? {
        val redirsDirFile = context.getDir(redirsDir, Context.MODE_PRIVATE)
        val pipesDirFile = context.getDir(pipesDir, Context.MODE_WORLD_READABLE)
        val binDirFile = context.getDir(binDir, Context.MODE_WORLD_READABLE)

        // Each of these paths has its own trailing separator. For example, a bin dir at
        // /data/x/app_bin gives a `suPath` of "/data/x/app_bin/b ".
        mainLock.withLock {
            binPath = "${redirsDirFile.canonicalPath}/"
            pipesPath = "${pipesDirFile.canonicalPath}/"
            suPath = "${binDirFile.canonicalPath}/b "
        }

        clearBinDir()
        // Created before `extractBinary`, which uses this shell to chmod the extracted file.
        pipeShell = ShellProcess(binPath!!, "sh")

        val pref = PreferenceManager.getDefaultSharedPreferences(context)

        superUserKey = context.getString(StringRes.super_user_key)

        // A missing preference, or a null preference object, counts as false.
        superUser = (if (pref != null) getBoolean(pref, superUserKey!!, false) else null) ?: false

        if(superUser) {
            enableSuperUser()
        }
        else {
            shell = ShellProcess(binPath!!, "sh")
        }

        // Check it for target platform
        val checkAsX86 = "x86" == Build.CPU_ABI || "x86" == Build.CPU_ABI2

        // The asset path is built as platform plus "b", so an x86 device reads "x86/b" and any
        // other device reads "armeabi/b".
        val platform = if(checkAsX86)
            "x86/"
        else
            "armeabi/"

        clearPipesDir()

        extractBinary(context, platform, overwrite)

        // Registered only after `enableSuperUser` has already run, so the preference writes that
        // call makes during setup are not seen by this listener.
        pref?.registerOnSharedPreferenceChangeListener(this)

        return suPath
    }

    /**
     * This is the only place the flag turns true after setup. `enableSuperUser` writes true to the
     * preference, and the change arrives here.
     */
    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        if(preferences != null && key != null) {
            if(key == superUserKey) {
                superUser = getBoolean(preferences, key, false)
            }
        }
    }

    /**
     * Creates a named pipe through the helper binary and makes it readable and writable by
     * everyone. Names are tried in order, as "p0", "p1" and so on, and an `ext` of "fifo" gives
     * "p0.fifo". If all 100 names exist, or the new file is missing or not writable, a
     * RuntimeException is thrown. That also happens when `pipeShell` is null.
     */
    fun createPipe(ext: String?): File {
        pipeLock.lock()
        try {
            val pipesDir = File(pipesPath!!)

            for (i in 0 until 100) {
                val fileName = "p$i${
                if (ext.isNullOrEmpty())
                    ""
                else
                    ".$ext"
                }"

                val file = File(pipesDir, fileName)

                if (!file.exists()) {
                    try {
                        pipeShell?.execute("${suPath}pipe '${file.canonicalPath}'", { false })

                        if (!file.exists() || !file.canWrite()) {
                            throw RuntimeException()
                        }

                        pipeShell?.execute("chmod 0666 '${file.canonicalPath}'", { false })
                    } finally {
                        // Releases the lock before returning on both success and failure. The
                        // outer finally checks `isHeldByCurrentThread` so that it does not unlock
                        // a second time.
                        pipeLock.unlock()
                    }

                    return file
                }
            }

            throw RuntimeException()
        } finally {
            if (pipeLock.isHeldByCurrentThread) {
                pipeLock.unlock()
            }
        }
    }

    fun enableSuperUser() {
        val browser = FileBrowserInstance.context

        val pref = PreferenceManager.getDefaultSharedPreferences(browser)

        // A null result means no root shell could be obtained. In that case the preference is
        // cleared, and a plain shell is created only if none exists.
        val shell = callSafely(RootShellProvider.instance) as ShellProcess?

        if(shell == null) {
            pref.edit()?.putBoolean(superUserKey, false)?.commit()
            superUser = false

            if(this.shell == null) {
                this.shell = ShellProcess(binPath!!, "sh")
            }
        }
        else {
            // If `IdRegistration` fails or throws, `callSafely` falls back to false and the
            // candidate shell is rejected.
            val match = callSafely(IdRegistration(shell), false) as Boolean

            // The old shell is shut down only after the new one has been installed, so `shell` is
            // never left null.
            if(match) {
                pref.edit()?.putBoolean(superUserKey, true)?.commit()

                val old = this.shell
                this.shell = shell
                old?.shutdown()
            }
            else {
                pref.edit()?.putBoolean(superUserKey, false)?.commit()
                superUser = false
                shell.shutdown()

                if(this.shell == null) {
                    this.shell = ShellProcess(binPath!!, "sh")
                }
            }

            // This runs whenever a candidate shell was obtained, including after a failed check,
            // and defaults to true when the key is unset.
            if (pref.getBoolean(browser.getString(StringRes.remount_key), true)) {
                remountSystemRw()
            }
        }
    }

    fun disableSuperUser() {
        val pref =
                PreferenceManager.getDefaultSharedPreferences(FileBrowserInstance.context)

        pref.edit()?.putBoolean(superUserKey, false)?.commit()

        // `remountSystemRo` runs while `shell` is still the old, possibly root shell. Only after
        // that is it replaced, and the old one is shut down last.
        val old = shell

        remountSystemRo()
        shell = ShellProcess(binPath!!, "sh")

        old?.shutdown()
    }

    fun remountSystemRw() {
        // Any stderr output counts as failure, and the second command tries an alternative option
        // syntax. If both fail, the remount preference is turned off and the mount check below is
        // skipped.
        var result = shell?.execute("mount -o remount,rw /system;mount -o remount,rw /", { false })

        if(result != null && result.err.size > 0)
        {
            result = shell?.execute("mount -o,remount rw /system;mount -o,remount rw /", { false })
            if(result != null && result.err.size > 0)
            {
                val browser = FileBrowserInstance.context
                val pref = PreferenceManager.getDefaultSharedPreferences(browser)

                pref.edit()?.putBoolean(browser.getString(StringRes.remount_key), false)?.commit()

                result = null
            }
        }

        if(result != null)
        {
            result = shell?.execute("cat /proc/mounts", { false })

            var systemPartRw = false
            var rootPartRw = false

            val out = result?.out

            if(out != null)
                // Scans /proc/mounts for lines with " /system " or " / " and checks for the
                // substring "rw" on each. Unless both are found read-write, the remount preference
                // is turned off.
                for(line in out) {
                    if(line.contains(" /system ")) {
                        systemPartRw = line.contains("rw")
                    }
                    else if(line.contains(" / ")) {
                        rootPartRw = line.contains("rw")
                    }

                    if(systemPartRw && rootPartRw)
                        break
                }

            if(!(systemPartRw && rootPartRw))
            {
                val browser = FileBrowserInstance.context
                val pref = PreferenceManager.getDefaultSharedPreferences(browser)

                pref.edit()?.putBoolean(browser.getString(StringRes.remount_key), false)?.commit()
            }
        }
    }

    /**
     * Falls back to the alternative option syntax only if the first command wrote to stderr. The
     * result of the fallback is ignored.
     */
    fun remountSystemRo() {
        val result =
                shell?.execute("mount -o remount,ro /system;mount -o remount,ro /", { false })

        if(result != null && result.err.size > 0)
        {
            shell?.execute("mount -o,remount ro /system;mount -o,remount ro /", { false })
        }
    }

    private fun extractBinary(context: Context, arch: String, overwrite: Boolean): Unit {
        val name = "b"
        // `trim` removes the trailing space that `suPath` carries for use as a command prefix.
        val file = File(suPath!!.trim())

        // The binary is re-extracted when `overwrite` is set, when it is missing, or when it is
        // 4096 bytes or smaller.
        if ((overwrite) || !file.exists() || file.length() <= 4096) {
            with(context.assets) {
                val input = open("$arch$name", Context.MODE_PRIVATE)
                file.delete()
                val output = FileOutputStream(file, false)
                try {
                    input.copyTo(output, 4096)
                } finally {
                    callSafely({ input.close() })
                    callSafely({ output.close() })
                }
            }

            // Sets mode 751, which makes the binary executable by its owner and group and by
            // nobody else. A null result or stderr output is logged.
            logResult("chmod on $name failed.",
                    pipeShell?.execute("chmod 751 ${file.absolutePath}", { false }))
        }
    }

    private fun clearBinDir() {
        // Deletes the entries directly inside the directory at `binPath`, but not the contents of
        // any subdirectories.
        for (file in File(binPath!!).listFiles()) {
            file.delete()
        }
    }

    private fun clearPipesDir() {
        for (file in File(pipesPath!!).listFiles()) {
            file.delete()
        }
    }

    /**
     * A null result logs the message followed by a period. Non-empty stderr logs the message
     * followed by the stderr lines, joined with newlines. Empty stderr logs nothing.
     */
    private fun logResult(msg: String, r: ProcessResult?) {
        if (r == null) {
            LogDispatcher.error(null, "$msg.")
        } else if (!r.err.isEmpty()) {
            LogDispatcher.error(null, "$msg:\n${TextUtils.join("\n", r.err)}")
        }
    }
}
