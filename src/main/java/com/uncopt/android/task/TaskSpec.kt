/*
 * Bundles a task's run body with optional callbacks, each defaulting to a no-op.
 */
package com.uncopt.android.task

open class TaskSpec(
		val run: () -> Any?,
		val pre: () -> Unit = {},
		val post: (Runnable) -> Unit = {},
		val success: (Any?) -> Unit = { r -> },
		val failure: (Boolean) -> Unit = {},
		val abort: () -> Unit = {}
)
