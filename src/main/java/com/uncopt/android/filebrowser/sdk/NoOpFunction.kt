/*
 * Singleton callback whose invoke does nothing, usable wherever a () -> Unit is expected.
 */
package com.uncopt.android.filebrowser.sdk

internal object NoOpFunction : () -> Unit {
    override fun invoke() {}
}
