/*
 * Central string keys for stack-related values, plus aliases: instance returns the object itself,
 * and several getters and JvmName functions return the same sourceUri, targetUri and text keys.
 */
package com.uncopt.android.filebrowser.stack

object StackKeys {
    val timestampKey = "timestamp"
    val stackKey = "stack"
    val targetUriKey = "targetUri"
    val sourceUriKey = "sourceUri"
    val textKey = "text"
    val idKey = "id"
    val stopIdKey = "stopid"
    val canceledKey = "canceled"
    val pendingKey = "pending"
    val failedKey = "failed"
    val instance get() = this
    val sourceUri get() = sourceUriKey
    val KEY_SOURCE_URI get() = sourceUriKey
    @JvmName("textKeyOf") fun getTextKey() = textKey
    @JvmName("targetUriKeyOf") fun getTargetUriKey() = targetUriKey
    @JvmName("sourceUriKeyOf") fun getSourceUriKey() = sourceUriKey
}
