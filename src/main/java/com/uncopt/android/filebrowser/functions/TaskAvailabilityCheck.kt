package com.uncopt.android.filebrowser.functions

import com.uncopt.android.task.ThreadNameMatcher

/**
 * True only on threads ThreadNameMatcher.isCurrentThreadAborted accepts; false everywhere else.
 */
internal object TaskAvailabilityCheck : () -> Boolean {
    override fun invoke(): Boolean {
        return ThreadNameMatcher.isCurrentThreadAborted()
    }
}
