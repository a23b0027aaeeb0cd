/*
 * Keeps the current focus stack and category and calls focusChanged on each registered
 * FocusListener. update stores new values and notifies at once, while notifyIfChanged notifies
 * only while changed is true and then clears it. The lock guards only the listener set, and each
 * notify loop walks a copy taken under it.
 */
package com.uncopt.android.filebrowser.ui

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

// 表示焦点类别和焦点改变的回调接口注册器
object FocusContainer {
    // 定义一个 LinkedHashSet 用于存储监听器，并指定初始容量
    private val lock = ReentrantLock()
    private val listeners = LinkedHashSet<FocusListener>(14)

    // 当前焦点类别指针
    var category = FocusContainerCategory.ADAPTER_VIEW

    // 当前栈值
    var stack = 0

    // 是否发生改变的标记，在 notifyIfChanged 通知时置为false
    var changed = false

    val isChanged get() = changed

    // 此方法用于添加一个监听器，且会立刻激活其回调方法
    fun addListener(listener: FocusListener) {
        lock.withLock {
            listeners.add(listener)
            // Runs inside the lock, so the new listener gets the current focus before any later
            // update notifies it.
            listener.focusChanged()
        }
    }

    // 移除一个已添加的监听器
    fun removeListener(listener: FocusListener) {
        lock.withLock {
            listeners.remove(listener)
        }
    }

    // 更新焦点并通知所有监听器
    fun update(stack: Int, category: FocusContainerCategory) {
        // changed stays true after this notify, so the next notifyIfChanged calls every listener
        // again.
        changed = true
        FocusContainer.stack = stack
        FocusContainer.category = category

        for (listener in lock.withLock { listeners.toList() }) {
            listener.focusChanged()
        }
    }

    // 此方法将通知所有监听器, 但仅在满足必要条件时执行
    fun notifyIfChanged() {
        if (changed) {
            changed = false

            for (listener in lock.withLock { listeners.toList() }) {
                listener.focusChanged()
            }
        }
    }
}
