/*
 * Gives activities one shared type for receiving activity results.
 */
package com.uncopt.android.filebrowser.settings

import android.content.Intent

interface OnActivityResultActivity {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
