/*
 * Hosts a preference hierarchy in a list-based activity and reaches its PreferenceManager through
 * callSafely wrappers. onCreate must run first, because it creates the manager; until then the
 * screen getter and every lifecycle dispatch see null and do nothing. Setting a screen or changing
 * the content posts a message to the handler, which binds the screen to the list view later. Saved
 * preference state goes into the screen at once, while the activity's own restore waits for that
 * deferred bind.
 */
package com.uncopt.android.filebrowser.settings

import android.R
import android.app.ListActivity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.preference.PreferenceManager
import android.preference.PreferenceScreen
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.sdk.HoloPreference
import com.uncopt.callSafely

open class HoloPreferenceActivity : ListActivity() {

    var preferenceManager: PreferenceManager? = null

    private val preferencesKey = "android:preferences"

    private var restoredState: Bundle? = null

    /**
     * Message code for the deferred bind. The handler passes any message with another code to its
     * superclass.
     */
    private val pendingMessageId = 0

    private val refreshDelay = 100

    // Binds the preference screen to the list when the posted message is handled.
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what != pendingMessageId) {
                super.handleMessage(msg)
                return
            }
            bindScreen()
        }
    }

    /**
     * Returns null before onCreate has created the manager, and callSafely is not called in that
     * case.
     */
    val preferenceScreen: PreferenceScreen?
        get() = if (preferenceManager != null) {
            callSafely(GetPreferenceScreenFunction(this), null, IgnoreExceptionFunction)
        } else {
            null
        }

    fun setPreferenceScreen(screen: PreferenceScreen?) {
        if (screen == null) {
            return
        }
        // A null result from callSafely counts as failure, so neither the bind nor the title
        // change happens.
        val didSet = callSafely(SetPreferencesInvoker(this, screen)) ?: false
        if (!didSet) {
            return
        }
        sendUpdateMessage()
        // The title comes from the screen the getter now returns, not from the argument.
        val title = preferenceScreen?.title
        if (title != null) {
            setTitle(title)
        }
    }

    fun setPreferencesFromResource(preferencesResId: Int) {
        setPreferenceScreen(
            if (preferenceManager != null) {
                callSafely(InflateScreenFunction(this, preferencesResId))
            } else {
                null
            }
        )
    }

    /**
     * These aliases, like the two getters below, only forward, so every resource loader behaves
     * the same.
     */
    fun addPreferencesFromResource(preferencesResId: Int) = setPreferencesFromResource(preferencesResId)

    fun addPreferencesFromXml(preferencesResId: Int) = setPreferencesFromResource(preferencesResId)

    fun loadPreferences(preferencesResId: Int) = setPreferencesFromResource(preferencesResId)

    fun getRootScreen() = preferenceScreen

    fun getPreferenceRoot() = preferenceScreen

    internal fun readRefreshDelay() = refreshDelay

    internal fun readPendingMessageId() = pendingMessageId

    internal fun rebindScreen() = bindScreen()

    fun findHoloPreference(key: CharSequence?): HoloPreference? {
        return preferenceManager?.findPreference(key) as? HoloPreference
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (preferenceManager != null) {
            dispatchNewIntent(intent)
        }
    }

    /**
     * The !! makes onCreate throw NullPointerException if callSafely returns null, so the activity
     * cannot continue without a manager.
     */
    private fun createPreferenceManager(): PreferenceManager =
        callSafely(CreatePreferenceManagerFunction(this))!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.preference_list_content)
        // Focus moving up from the list goes to the view with id R.id.tabs; a value of 0 sets no
        // explicit target for moving down.
        listView?.nextFocusDownId = 0
        listView?.nextFocusUpId = R.id.tabs
        preferenceManager = createPreferenceManager()
    }

    override fun onStop() {
        super.onStop()
        notifyStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        notifyDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val screen = preferenceScreen ?: return
        if (outState == null) {
            return
        }
        outState.putBundle(preferencesKey, Bundle().also { screen.saveHierarchyState(it) })
    }

    override fun onRestoreInstanceState(state: Bundle) {
        // Example: if the bundle holds preference state and a screen is already set, the hierarchy
        // is restored now and the whole bundle is kept in restoredState, so the list's own state
        // is applied only after bindScreen attaches the screen. If either is missing, the
        // superclass restores at once.
        val preferenceState = state?.getBundle(preferencesKey)
        val screen = if (preferenceState != null) preferenceScreen else null
        if (preferenceState != null && screen != null) {
            screen.restoreHierarchyState(preferenceState)
            restoredState = state
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        dispatchActivityResult(requestCode, resultCode, data)
    }

    override fun onContentChanged() {
        super.onContentChanged()
        sendUpdateMessage()
    }

    private fun sendUpdateMessage() {
        // Merges requests: two calls made before the handler runs, such as setPreferenceScreen
        // followed by onContentChanged, cause a single bind. The message is sent without a delay.
        if (handler.hasMessages(pendingMessageId)) {
            return
        }
        val message = handler.obtainMessage(pendingMessageId)
        message?.sendToTarget()
    }

    private fun bindScreen() {
        val screen = preferenceScreen ?: return
        screen.bind(listView)
        val state = restoredState
        if (state != null) {
            // Clearing restoredState makes the deferred superclass restore run once, not on every
            // later rebind.
            super.onRestoreInstanceState(state)
            restoredState = null
        }
    }

    private fun notifyStop() {
        // Stop, destroy, result and new-intent events reach the manager only after onCreate has
        // assigned it.
        if (preferenceManager != null) {
            callSafely(DispatchStopFunction(this))
        }
    }

    private fun notifyDestroy() {
        if (preferenceManager != null) {
            callSafely(DispatchDestroyFunction(this))
        }
    }

    private fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (preferenceManager != null) {
            callSafely(DispatchResultFunction(this, requestCode, resultCode, data))
        }
    }

    private fun dispatchNewIntent(intent: Intent?) {
        if (preferenceManager != null) {
            callSafely(DispatchNewIntentFunction(this, intent))
        }
    }
}
