/*
 * Turns a menu icon into a progress spinner while any stack has running tasks. When attached, the
 * view registers itself as a process listener on every stack, and it unregisters when detached.
 * Each started, stopped or failed callback recounts running tasks across all stacks through
 * remainingProcesses. The icon switches to the spinner on the first task, and stopped or failed
 * put back the menu item's icon once the count reaches zero. While running is set, onDraw advances
 * the spinner's level and asks for the next frame, so the animation lasts as long as the flag.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import com.uncopt.android.filebrowser.DimenIds
import com.uncopt.android.filebrowser.Drawable2
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.stack.ProcessListener
import com.uncopt.android.filebrowser.stack.Stack

class ProcessMenuItemView(private val resources: Resources, private val item: MenuItem, private val context: Context, attrs: Context, menuItem2: MenuItem, text: Boolean) : MenuItemImageView(attrs, menuItem2, text), ProcessListener {
    /**
     * True while the spinner drawable is shown; the callbacks test it so the image is swapped only
     * when the state actually changes.
     */
    private var running: Boolean = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        for (stack in Stack.values()) {
            stack.process.addListener(this)
        }
        // Calling both callbacks with no-op runnables syncs the icon with tasks that were already
        // running, or already done, before the view was attached.
        started(Runnable { })
        stopped(Runnable { })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        for (stack in Stack.values()) {
            stack.process.removeListener(this)
        }
        cancel()
    }

    protected override fun onDraw(canvas: Canvas) {
        if (running) {
            // Cycle the spinner through its full level range every three seconds
            val t = getDrawingTime() % 3000
            // At t = 1500 ms the level is 1500 * 10000 / 3000 = 5000, halfway through the range.
            setImageLevel((t * 10000 / 3000).toInt())
            // Requests another frame, so the level keeps advancing until running is cleared.
            postInvalidateOnAnimation()
        }
        super.onDraw(canvas)
    }


    override fun started(abort: Runnable) {
        // A repeated started event while the spinner is showing changes nothing.
        if (!running && remainingProcesses > 0) {
            running = true
            setImageResource(Drawable2.spinner)
        }
    }

    override fun cancel() {
        if (running) {
            return
        }
        running = false
        val scale = resources.getInteger(DimenIds.scale3c)
        setImageDrawable(FileBrowserInstance.getDrawable(menuItem.getIconR(), scale))
    }

    override fun stopped(abort: Runnable) {
        if (remainingProcesses == 0 && running) {
            running = false
            val scale = resources.getInteger(DimenIds.scale3c)
            setImageDrawable(FileBrowserInstance.getDrawable(menuItem.getIconR(), scale))
        }
    }

    override fun failed(abort: Runnable) {
        if (remainingProcesses == 0 && running) {
            running = false
            val scale = resources.getInteger(DimenIds.scale3c)
            setImageDrawable(FileBrowserInstance.getDrawable(menuItem.getIconR(), scale))
        }
    }

    /**
     * Icon changes from the menu item are ignored here, unlike in the base view.
     */
    override fun menuIconChanged(menuItem: MenuItem) {

    }

    override fun pendingStopped(abort: Runnable) {
    }

    override fun update(abort: Runnable, props: Map<*, *>) {
    }

    /**
     * Recounts every stack's running tasks on each call; nothing is cached.
     */
    override fun getRemainingProcesses(): Int = runningProcessCount()
}

/**
 * Tasks still running in all stacks.
 */
internal fun runningProcessCount(): Int = Stack.values().sumOf { it.process.runningProcesses().size }

internal val ProcessListener.remainingProcesses: Int
    get() = getRemainingProcesses()
