/*
 * Shows the error layout; destroying this activity also kills the whole app process.
 */
package com.uncopt.android.filebrowser

import android.app.Activity
import android.os.Bundle

class ErrorActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.error)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This ends every other activity and thread in the process as well.
        android.os.Process.killProcess(android.os.Process.myPid())
    }

}
