package com.uncopt.android.widget

/**
 * Reposts itself as long as the adapter view reports that a repost is needed.
 */
class RepostRunnable(val adapter:ListAdapterView):Runnable {

    override fun run() {
        // Each run posts at most once, and the loop ends when the check fails.
        if (adapter.isRepostNeeded()) {
            adapter.post(this)
        }
    }
}
