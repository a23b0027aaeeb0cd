/*
 * Copies data between a plugin item, addressed by itemUri, and the local file pipe on a worker
 * thread. output() streams the plugin's input into the file, and input() streams the file into the
 * plugin's output. When the caller is a task thread, the prepare step runs on the caller before
 * the worker starts; otherwise both steps run on the worker. The caller thread and a 1024 buffer
 * size go to StreamCopyPart.copy. After every attempt the streams are closed, any Wi-Fi lock is
 * released and pipe is deleted.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.net.wifi.WifiManager
import com.uncopt.android.task.StreamCopyPart
import com.uncopt.android.task.TaskExecutors2
import com.uncopt.callSafely
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

class PipeConnection(
    val context:Context,
    val mInfo:SdkPluginInfo,
    val pipe: File,
    val itemUri: String
) {

    fun output() {
        // Captured before spawning, so the copy gets the original caller rather than the worker
        // thread.
        val thread = Thread.currentThread()
        if (!TaskExecutors2.isTaskThread(thread)) {
            object : Thread("UNCOPT_TASK_PIPE_OUT") {
                override fun run() {
                    prepareOutput()
                    execOutput(thread)
                }
            }.start()
        } else {
            // Runs synchronously here, so preparation completes before the worker thread is
            // started.
            prepareOutput()
            object : Thread("UNCOPT_TASK_PIPE_OUT") {
                override fun run() {
                    execOutput(thread)
                }
            }.start()
        }
    }

    fun input() {
        val thread = Thread.currentThread()
        if (!TaskExecutors2.isTaskThread(thread)) {
            object : Thread("UNCOPT_TASK_PIPE_IN") {
                override fun run() {
                    val lastModified = prepareInput()
                    execInput(thread, lastModified)
                }
            }.start()
        } else {
            // On a task thread the timestamp is read before the worker starts. File.lastModified
            // returns 0 if pipe does not exist.
            val lastModified = prepareInput()
            object : Thread("UNCOPT_TASK_PIPE_IN") {
                override fun run() {
                    execInput(thread, lastModified)
                }
            }.start()
        }
    }

    private fun prepareOutput() {
    }

    private fun execOutput(thread: Thread) {
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        // Only plugins whose useInternet() is true get a Wi-Fi lock; a failed cast also yields
        // null, and the copy then runs without a lock.
        val wifiMgr = if (mInfo.useInternet()) {
            (context.getSystemService(Context.WIFI_SERVICE) as? WifiManager)
        } else {
            null
        }
        val wifiLock = wifiMgr?.createWifiLock("Wifi lock for $itemUri")
        try {
            if (wifiLock != null) {
                callSafely {
                    wifiLock.acquire()
                }
            }
            inputStream = mInfo.createInputStream(itemUri)
            // FileOutputStream creates or truncates pipe before the plugin stream is checked, so a
            // null input still leaves the file to be deleted below.
            outputStream = FileOutputStream(pipe)
            if (inputStream != null) {
                StreamCopyPart.copy(inputStream, outputStream, thread, 1024)
            }
        } catch (e: Exception) {
            // copy failures are ignored; the pipe is removed below
        } finally {
            if (wifiLock != null) {
                callSafely {
                    wifiLock.release()
                }
            }
            callSafely {
                inputStream?.close()
            }
            callSafely {
                outputStream?.close()
            }
        }
        // Runs whether the copy succeeded, threw or copied nothing.
        pipe.delete()
    }

    private fun prepareInput():Long {
        return pipe.lastModified()
    }

    private fun execInput(thread: Thread, lastModified: Long) {
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        val wifiMgr = if (mInfo.useInternet()) {
            (context.getSystemService(Context.WIFI_SERVICE) as? WifiManager)
        } else {
            null
        }
        val wifiLock = wifiMgr?.createWifiLock("Wifi lock for $itemUri")
        try {
            if (wifiLock != null) {
                callSafely {
                    wifiLock.acquire()
                }
            }
            // Throws if pipe is missing or unreadable; the catch below absorbs it and the delete
            // still runs.
            inputStream = FileInputStream(pipe)
            outputStream = mInfo.createOutputStream(itemUri)
            if (inputStream != null) {
                // A null stream from createOutputStream makes !! throw NullPointerException, which
                // the catch below handles like any other copy failure.
                StreamCopyPart.copy(inputStream, outputStream!!, thread, 1024)
            }
        } catch (e: Exception) {
            // copy failures are ignored; the pipe is removed below
        } finally {
            if (wifiLock != null) {
                callSafely {
                    wifiLock.release()
                }
            }
            callSafely {
                inputStream?.close()
            }
            callSafely {
                outputStream?.close()
            }
        }
        pipe.delete()
    }


}
