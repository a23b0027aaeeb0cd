/*
 * Four task priority levels, declared in order from QUEUE to HIGH.
 */
package com.uncopt.android.task

enum class Priority { QUEUE, BACKGROUND, NORMAL, HIGH }
