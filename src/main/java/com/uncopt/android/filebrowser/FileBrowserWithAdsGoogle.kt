/*
 * Shows Google ads in BootstrapActivity and removes them once an in-app purchase is proven. Shared
 * preferences hold a user ID (KEYR1: a yyyyMMdd date plus eight letters) and its proof (KEYR2: the
 * ID run through SimpleCipher and encodeBytes). onCreate and onContentCreated accept the pair only
 * when the proof matches and the ID is under 72 hours old. Without a valid pair, onCreate makes a
 * new ID and binds the billing service, whose onServiceConnected checks owned purchases by
 * signature and a JSON field. onActivityResult does the same for a fresh purchase that must also
 * carry uuid, and the remaining methods wire the ad view, its replacement row and the close, rate
 * and upgrade buttons.
 */
package com.uncopt.android.filebrowser

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.android.vending.billing.IInAppBillingService
import com.google.ads.Ad
import com.google.ads.AdListener
import com.google.ads.AdRequest
import com.google.ads.AdView
import com.uncopt.LogDispatcher
import com.uncopt.android.codec.encodeBytes
import com.uncopt.android.filebrowser.free.LayoutResources
import com.uncopt.android.filebrowser.free.StringResources
import com.uncopt.android.filebrowser.free.ViewIdResources
import com.uncopt.android.filebrowser.free.PrefsKeys
import com.uncopt.android.filebrowser.sdk.startProxy
import com.uncopt.callSafely
import com.uncopt.crypto.SimpleCipher

import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random
import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock

import org.json.JSONException
import org.json.JSONObject

/**
 * [FileBrowser] that shows Google ads until a verified purchase removes them
 */
class FileBrowserWithAdsGoogle : FileBrowser(), ServiceConnection {

    /**
     * [View.setTag] key to store the original visibility of the ad replacement view
     */
    internal val visibilityTag = ViewIdResources.admob_replacement_visibility

    /**
     * [SimpleDateFormat] to generate user ID
     */
    internal val dateFormat = SimpleDateFormat("yyyyMMdd")

    /**
     * [ReentrantLock] guarding [uuid]
     */
    internal val buyLock = ReentrantLock()

    /**
     * UUID expected in a verified purchase
     */
    internal var uuid: String? = null

    /**
     * Decides at startup whether to query the billing service; the bind happens only when the
     * stored KEYR1/KEYR2 pair fails the checks below.
     */
    override fun onCreate() {
        super.onCreate()
        val prefs = sharedPreferences!!
        val r1 = prefs.getString("KEYR1", null)
        val r2 = prefs.getString("KEYR2", null)
        var foundUserId = false
        if (r1 != null && r2 != null) {
            // The pattern is eight digits in yyyyMMdd form, starting with 2, followed by exactly
            // eight lowercase letters; the first eight characters are then parsed as the creation
            // date.
            if (r1.matches(Regex("2[0-9]{3}[012][0-9][0-3][0-9][a-z]{8}"))) {
                val userIdDateGenerated = r1.substring(0, 8)
                val date = callSafely { dateFormat.parse(userIdDateGenerated) }
                // A null date skips validation entirely and leads to a new ID below.
                if (date != null) {
                    // The format has no time part, so date.time is midnight of that day in the
                    // default zone. The window 8*60*60*1000*9 = 259,200,000 ms is 72 h, and a
                    // future date gives diffMs <= 0 and is rejected.
                    val diffMs = (System.currentTimeMillis() - date.time)
                    if (diffMs > 0 && diffMs < (8 * 60 * 60 * 1000 * 9)) {
                        // 72h without verifying, considered expired
                        if (r2 != "0") {
                            // Recomputes the proof from KEYR1 with the key from PrefsKeys; the
                            // pair counts only if it equals the stored KEYR2.
                            val r2Compute = encodeBytes(
                                    SimpleCipher(
                                            PrefsKeys.toKeyBytes(
                                                    PrefsKeys.keyShowSilent()
                                            )
                                    ).process(r1.toByteArray())
                            )
                            foundUserId = r2 == r2Compute
                        } else {
                            // An unverifiable ID is kept until it expires
                            foundUserId = true
                        }
                    }
                }
            }
        }

        // newKeys is given null, so it removes KEYR2 and no proof exists until onServiceConnected
        // writes both keys again.
        if (!foundUserId) {
            // No valid user ID, create a new one
            newKeys(prefs, null)

            // Check the purchases through the bound service
            bindService(
                Intent(
                    PrefsKeys.keyLayoutAbove()
                ).setPackage("com.android.vending"),
                this,
                Context.BIND_AUTO_CREATE
            )
        }
    }

    /**
     * Always starts the proxy and reports true, without checking any permission itself.
     */
    override fun startProxyIfInternetPermission(): Boolean {
        startProxy(this)
        return true
    }

    /**
     * Generate the user ID
     */
    internal fun newKeys(
            prefs: SharedPreferences,
            keyR2: String?
    ): String {
        // The ID starts as today's yyyyMMdd and gets eight characters appended.
        var r1 = dateFormat.format(Date())
        val random = Random()
        val appNameLen = getString(StringResources.all)?.length ?: 0
        for (i in 1..8) {
            // Each code is nextInt(26) + 100 ('d') - appNameLen, i.e. 100-appNameLen to
            // 125-appNameLen. With appNameLen 3 that is 97..122, 'a'..'z', the only range the
            // [a-z]{8} checks in onCreate and onContentCreated accept.
            val c = (random.nextInt(26) + 'd'.toInt() - appNameLen).toChar()
            r1 += c
        }
        val editor = prefs.edit()?.putString("KEYR1", r1)
        // A non-null keyR2 is stored as given (onServiceConnected passes "0" as the unverifiable
        // marker); null removes any old proof.
        if (keyR2 != null) {
            editor?.putString("KEYR2", keyR2)
        } else {
            editor?.remove("KEYR2")
        }
        // Both keys go through one editor and one asynchronous apply, so they are committed
        // together.
        editor?.apply()
        return r1
    }

    /**
     * Runs when the bind from onCreate succeeds. It looks for the product named by
     * PrefsKeys.keyPopupAnimation among owned purchases, then unbinds at the end.
     */
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        var disable = false
        val mService = IInAppBillingService.Stub.asInterface(service)
        // Queries billing API version 3 for type "inapp"; a null result falls back to an empty
        // Bundle, whose RESPONSE_CODE then reads as -1.
        val purchases = callSafely {
            mService?.getPurchases(3, packageName, "inapp", null)
        } ?: Bundle()
        val response = purchases.getInt("RESPONSE_CODE", -1)
        // Only response 0 is handled; any other code leaves the keys as newKeys left them and just
        // unbinds.
        if (response == 0) {
            val skus = callSafely {
                purchases.getStringArrayList("INAPP_PURCHASE_ITEM_LIST")
            } ?: ArrayList<String>()
            // The item, data and signature lists are parallel, so the product's index selects its
            // purchase JSON and its signature.
            val index =
                    skus.indexOf(PrefsKeys.keyPopupAnimation())
            if (index != -1) {
                val dats = callSafely {
                    purchases.getStringArrayList("INAPP_PURCHASE_DATA_LIST")
                } ?: ArrayList<String>()
                val sigs = callSafely {
                    purchases.getStringArrayList("INAPP_DATA_SIGNATURE_LIST")
                } ?: ArrayList<String>()
                // If either list is too short for the index, disable stays false.
                if (dats.size > index && sigs.size > index) {
                    val data = dats[index]
                    val signature = sigs[index]
                    // The KeyFactory algorithm is the last three characters of the same PrefsKeys
                    // string used as the Signature algorithm below; the key is X.509 bytes
                    // Base64-decoded from PrefsKeys.maxItemsPerRow.
                    val kf = KeyFactory
                            .getInstance(
                                    PrefsKeys.keyBaselineAligned().substring(
                                            PrefsKeys.keyBaselineAligned().length - 3
                                    )
                            )
                    val publicKey = kf
                            .generatePublic(
                                    X509EncodedKeySpec(
                                            Base64.decode(
                                                    PrefsKeys.maxItemsPerRow,
                                                    0
                                            )!!
                                    )
                            )

                    val verification = Signature.getInstance(
                            PrefsKeys.keyBaselineAligned()
                    )
                    verification.initVerify(publicKey)
                    verification.update(data.toByteArray(Charsets.UTF_8))
                    // Verifies the signature over the purchase JSON's UTF-8 bytes; a valid
                    // signature alone is not enough to remove ads.
                    disable = verification.verify(Base64.decode(signature, 0))
                    if (disable) {
                        disable = false
                        try {
                            // The field named by keyCenterVertical must be 0 as a number or "0" as
                            // a string; bad JSON or a missing field throws JSONException and
                            // leaves disable false.
                            val dataKey = JSONObject(data).get(
                                    PrefsKeys.keyCenterVertical()
                            )
                            disable = (dataKey == 0) || (dataKey == "0")
                        } catch (ex: JSONException) {
                        }
                    }
                }
            }

            // A proven purchase gets a fresh ID with a matching proof, valid for the next 72
            // hours. Otherwise the else branch stores KEYR2 "0": onCreate then accepts that ID
            // without binding again until it expires, while onContentCreated never accepts it, so
            // ads stay.
            if (disable) {
                val prefs = sharedPreferences!!
                // Regenerate user ID
                var r1 = dateFormat.format(Date())
                val random = Random()
                val appNameLen = getString(StringResources.all)?.length ?: 0
                for (i in 1..8) {
                    val c = (random.nextInt(26) + 'd'.toInt() - appNameLen).toChar()
                    r1 += c
                }

                // Calculate KeyR2
                val r2 = encodeBytes(
                        SimpleCipher(
                                PrefsKeys.toKeyBytes(
                                        PrefsKeys.keyShowSilent()
                                )
                        ).process(r1.toByteArray())
                )

                val editor = prefs.edit()
                editor?.putString("KEYR1", r1)
                editor?.putString("KEYR2", r2)
                editor?.apply()

                // Only the first BootstrapActivity found is updated; if none is alive,
                // onContentCreated removes the ads later using the new keys.
                val activity = FileBrowserInstance.activities.firstOrNull {
                    it is BootstrapActivity
                }
                if (activity != null) {
                    destroyAdmobView(activity)
                    val view = activity.findViewById<View>(
                            ViewIdResources.admob_replacement
                    )
                    if (view != null) {
                        // Removes the replacement row and the close button from the row's parent;
                        // the cast requires the row to be attached.
                        val parent = view.parent as ViewGroup
                        parent.removeView(view)

                        val close = parent.findViewById<View>(ViewIdResources.ad_close)
                        if (close != null) {
                            parent.removeView(close)
                        }
                    }
                }
            } else {
                // Intentionally use unverifiable ID
                newKeys(sharedPreferences!!, "0")
            }
        }
        // The connection serves a single query and is released here.
        callSafely { unbindService(this) }
    }

    /**
     * Repeats the onCreate check but has no branch for KEYR2 "0". An unverifiable ID therefore
     * never matches here, and the ads remain.
     */
    override fun onContentCreated(activity: Activity?) {
        if (activity is BootstrapActivity) {
            val prefs = sharedPreferences!!
            val r1 = prefs.getString("KEYR1", null)
            val r2 = prefs.getString("KEYR2", null)
            var foundUserId = false
            if (r1 != null && r2 != null) {
                if (r1.matches(Regex("2[0-9]{3}[012][0-9][0-3][0-9][a-z]{8}"))) {
                    val userIdDateGenerated = r1.substring(0, 8)
                    // Builds its own SimpleDateFormat with the same pattern rather than using
                    // dateFormat.
                    val date = callSafely { SimpleDateFormat("yyyyMMdd").parse(userIdDateGenerated) }
                    if (date != null) {
                        val diffMs = (System.currentTimeMillis() - date.time)
                        if (diffMs > 0 && diffMs < (8 * 60 * 60 * 1000 * 9)) {
                            // 72h without verifying, considered expired
                            val r2Compute = encodeBytes(
                                    SimpleCipher(
                                            PrefsKeys.toKeyBytes(
                                                    PrefsKeys.keyShowSilent()
                                            )
                                    )
                                            .process(r1.toByteArray())
                            )
                            foundUserId = r2 == r2Compute
                        }
                    }
                }
            }

            // Removes the ad view, the close button and the replacement row; ad_container must be
            // a FrameLayout for the cast.
            if (foundUserId) {
                destroyAdmobView(activity)
                val container = activity.findViewById<View>(ViewIdResources.ad_container)
                container as FrameLayout
                val close = container.findViewById<View>(ViewIdResources.ad_close)
                if (close != null) {
                    container.removeView(close)
                }

                val view = container.findViewById<View>(ViewIdResources.admob_replacement)
                if (view != null) {
                    container.removeView(view)
                }
            }
        }
    }

    /**
     * When hide is true, the ad is destroyed and the replacement shown. When false, the ad is
     * recreated if missing and the replacement gets its saved visibility back, or GONE if no tag
     * was saved.
     */
    override fun onHide(activity: Activity?, hide: Boolean) {
        if (activity is BootstrapActivity) {
            val replacement = activity.findViewById<View>(ViewIdResources.admob_replacement)
            if (replacement != null) {
                if (hide) {
                    destroyAdmobView(activity)
                    replacement.visibility = View.VISIBLE
                } else {
                    restoreAdView(activity)
                    replacement.visibility = replacement.getTag(visibilityTag) as? Int ?: View.GONE
                }
            }
        }
    }

    /**
     * Nothing to release here; onServiceConnected already unbinds after its single query.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
    }

    /**
     * Handles only results with request code 804 and RESULT_OK; every other result is ignored.
     */
    override fun onActivityResult(
            activity: Activity,
            requestCode: Int,
            resultCode: Int,
            data: Intent?
    ) {
        if (requestCode == 804) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getIntExtra("RESPONSE_CODE", -1) == 0) {
                    // The purchase JSON and its signature come from extras whose names are given
                    // by PrefsKeys, and RESPONSE_CODE must be 0.
                    val purchaseData = data.getStringExtra(PrefsKeys.keySearchSuggest())
                    if (purchaseData != null) {
                        val dataSignature = data.getStringExtra(PrefsKeys.keyTaskTransition())
                        // Uses the same key and algorithms as onServiceConnected.
                        val kf = KeyFactory.getInstance(
                                PrefsKeys.keyBaselineAligned().substring(
                                        PrefsKeys.keyBaselineAligned().length - 3
                                )
                        )
                        val publicKey = kf
                                .generatePublic(
                                        X509EncodedKeySpec(
                                                Base64.decode(
                                                        PrefsKeys.maxItemsPerRow,
                                                        0
                                                )!!
                                        )
                                )
                        val verification = Signature.getInstance(
                                PrefsKeys.keyBaselineAligned()
                        )
                        verification.initVerify(publicKey)
                        verification.update(purchaseData.toByteArray(Charsets.UTF_8))
                        var validSignature = verification.verify(Base64.decode(
                                dataSignature,
                                0
                        ))
                        // As in onServiceConnected, the keyCenterVertical field must also equal 0
                        // or "0".
                        if (validSignature) {
                            validSignature = false
                            try {
                                val json = JSONObject(purchaseData)
                                val dataKey = json.get(PrefsKeys.keyCenterVertical())
                                validSignature = (dataKey == 0) ||
                                        (dataKey == "0")
                            } catch (ex: JSONException) {
                            }
                        }

                        // A JSONException here, such as a missing keyDividerHeight field, ends
                        // handling with no change.
                        try {
                            if (validSignature) {
                                // Match the purchase against our UUID
                                var match = false
                                val json = JSONObject(purchaseData)
                                // uuid is read under buyLock. A null uuid never equals the String
                                // from getString, so nothing matches until uuid is set.
                                buyLock.withLock {
                                    match = json.getString(
                                            PrefsKeys.keyDividerHeight()) == uuid
                                }

                                if (match) {
                                    // On a match, writes a fresh ID and proof exactly as
                                    // onServiceConnected does.
                                    val prefs = sharedPreferences!!
                                    // Regenerate user ID
                                    var r1 = dateFormat.format(Date())
                                    val random = Random()
                                    val appNameLen = getString(StringResources.all)?.length ?: 0
                                    for (i in 1..8) {
                                        val c = (random.nextInt(26) + 'd'.toInt() - appNameLen).toChar()
                                        r1 += c
                                    }

                                    // Calculate KeyR2
                                    val r2 = encodeBytes(
                                            SimpleCipher(
                                                    PrefsKeys.toKeyBytes(
                                                            PrefsKeys.keyShowSilent()
                                                    )
                                            )
                                                    .process(r1.toByteArray())
                                    )

                                    val editor = prefs.edit()
                                    editor?.putString("KEYR1", r1)
                                    editor?.putString("KEYR2", r2)
                                    editor?.apply()

                                    // Restore app screen
                                    activity.runOnUiThread(Runnable {
                                        // Posted through runOnUiThread; removes the same views as
                                        // onContentCreated.
                                        destroyAdmobView(activity)
                                        val container = activity.findViewById<View>(ViewIdResources.ad_container)
                                        container as FrameLayout
                                        val close = container.findViewById<View>(ViewIdResources.ad_close)
                                        if (close != null) {
                                            container.removeView(close)
                                        }

                                        val view = container.findViewById<View>(ViewIdResources.admob_replacement)
                                        if (view != null) {
                                            container.removeView(view)
                                        }
                                    })
                                    return
                                }
                            }
                        } catch (ex: JSONException) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Saves the replacement row's visibility in its tag before any listener changes it, then wires
     * the buttons. Nothing is wired when the activity has no admob_replacement view.
     */
    override fun onActivityReady(activity: Activity?) {
        super.onActivityReady(activity)
        val replacement = activity?.findViewById<View>(ViewIdResources.admob_replacement)
        if (replacement != null) {
            replacement.setTag(visibilityTag, replacement.visibility)

            val adView = activity?.findViewById<View>(ViewIdResources.admob)
            // The ad listener, ad request and purchase click handler are set only when the admob
            // view is an actual AdView.
            if (adView is AdView) {
                setupAdView(adView, replacement)
                // A tap on the replacement row starts the purchase that removes the ads.
                replacement.setOnClickListener(OnActivityReadyServiceConnection(this, adView, activity))
            }

            val upgrade = activity?.findViewById<View>(ViewIdResources.upgrade)
            if (upgrade != null) {
                upgrade.setOnClickListener(View.OnClickListener { upgrade(activity) })
            }

            val rate = activity?.findViewById<View>(ViewIdResources.rate)
            if (rate != null) {
                rate.setOnClickListener(View.OnClickListener { rate(activity) })
            }

            val close = activity?.findViewById<View>(ViewIdResources.ad_close)
            if (close != null) {
                // Hides the ad for now without changing any keys; onHide(false) can bring it back
                // through restoreAdView.
                close.setOnClickListener(
                        View.OnClickListener {
                            destroyAdmobView(activity)
                            replacement.visibility = View.VISIBLE
                        }
                )
            }
        }
    }

    override fun onActivityDisposed(activity: Activity?) {
        super.onActivityDisposed(activity)
        // Destroys the AdView when the activity is disposed; destroyAdmobView does nothing for
        // other activity types.
        destroyAdmobView(activity)
    }

    /**
     * Send user to the app market to rate our app
     */
    fun rate(activity: Activity?) {
        var hasAmazon = false
        try {
            // getPackageInfo throws NameNotFoundException when a store app is missing, which
            // leaves its flag false.
            hasAmazon = packageManager?.getPackageInfo("com.amazon.venezia", 0) != null
        } catch (ex: android.content.pm.PackageManager.NameNotFoundException) {
        }

        var hasVending = false
        try {
            hasVending = packageManager?.getPackageInfo("com.android.vending", 0) != null
        } catch (ex: android.content.pm.PackageManager.NameNotFoundException) {
        }

        // The installer name may be null, which only rules out the second branch below.
        val installer = packageManager?.getInstallerPackageName(packageName)
        // Checked in order: Amazon device with the Amazon store, then Play store present and the
        // app installed from it, then any Play store, then any Amazon store, else a web page. A
        // non-Amazon device with both stores gets the market link.
        val uri = when {
            Build.MANUFACTURER == "Amazon" && hasAmazon -> "amzn://apps/android?p=" + packageName
            hasVending && ((installer != null) && installer.startsWith("com.android.vending")) -> {
                "market://details?id=" + packageName
            }

            hasVending -> "market://details?id=" + packageName
            hasAmazon -> "amzn://apps/android?p=" + packageName
            else -> "http://app-home.example/"
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(uri)
        // NO_HISTORY keeps the store screen off the back stack; CLEAR_WHEN_TASK_RESET drops it
        // when the task is reset.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)

        if (activity != null) {
            // Launch failures, such as no app handling the URI, are swallowed; a null activity
            // launches nothing.
            try {
                activity.startActivity(intent)
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * Send user to the app market page of the pro version
     */
    fun upgrade(activity: Activity?) {
        // Same store selection as rate, but the links point to this fixed package instead of
        // packageName.
        val bundleId = "com.uncopt.android.filebrowser.pro"

        var hasAmazon = false
        try {
            hasAmazon = packageManager?.getPackageInfo("com.amazon.venezia", 0) != null
        } catch (ex: android.content.pm.PackageManager.NameNotFoundException) {
        }

        var hasVending = false
        try {
            hasVending = packageManager?.getPackageInfo("com.android.vending", 0) != null
        } catch (ex: android.content.pm.PackageManager.NameNotFoundException) {
        }

        val installer = packageManager?.getInstallerPackageName(packageName)
        val uri = when {
            Build.MANUFACTURER == "Amazon" && hasAmazon -> "amzn://apps/android?p=" + bundleId
            hasVending && ((installer != null) && installer.startsWith("com.android.vending")) -> {
                "market://details?id=" + bundleId
            }
            hasVending -> "market://details?id=" + bundleId
            hasAmazon -> "amzn://apps/android?p=" + bundleId
            else -> "http://app-home.example/"
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)

        if (activity != null) {
            try {
                activity.startActivity(intent)
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * Does nothing unless the activity is a BootstrapActivity. Removing and destroying the AdView
     * is what later makes restoreAdView rebuild it, and admob_container must be a FrameLayout.
     */
    internal fun destroyAdmobView(activity: Activity?) {
        if (activity is BootstrapActivity) {
            // Destroy AdView
            val container = activity.findViewById<View>(ViewIdResources.admob_container)
            container as FrameLayout
            val adView = (container.findViewById<View>(ViewIdResources.admob)) as? AdView
            if (adView != null) {
                container.removeView(adView)
                adView.destroy()
            }
        }
    }

    private fun restoreAdView(activity: Activity?) {
        if (activity is BootstrapActivity) {
            // Recreate AdView
            val container = activity.findViewById<View>(ViewIdResources.admob_container)
            container as FrameLayout
            var adView = (container.findViewById<View>(ViewIdResources.admob))
            // A view that is still an AdView is left as is. Otherwise the container is cleared and
            // a new AdView inflated, but only when the replacement row exists for setupAdView to
            // toggle.
            if (adView !is AdView) {
                // View replaced, recreate
                container.removeAllViews()
                val replacement = activity.findViewById<View>(ViewIdResources.admob_replacement)
                if (replacement != null) {
                    // Inflate a new AdView
                    adView =
                            (LayoutInflater.from(activity)?.inflate(LayoutResources.admob, null, false))

                    if (adView is AdView) {
                        setupAdView(adView, replacement)
                        container.addView(adView)
                    }
                }
            }
        }
    }

    /**
     * A received ad hides the replacement row. On failure the row gets its saved visibility back,
     * defaulting to VISIBLE rather than the GONE default in onHide.
     */
    private fun setupAdView(adView: AdView, replacement: View?) {
        adView.setAdListener(object : AdListener {
            override fun onReceiveAd(ad: Ad?) {
                replacement?.visibility = View.GONE
            }

            override fun onFailedToReceiveAd(ad: Ad?, error: AdRequest.ErrorCode?) {
                replacement?.visibility = replacement?.getTag(visibilityTag) as? Int ?: View.VISIBLE
            }

            override fun onPresentScreen(ad: Ad?) {
            }

            override fun onDismissScreen(ad: Ad?) {
            }

            override fun onLeaveApplication(ad: Ad?) {
            }
        })

        try {
            // Colours are passed as hex RGB extras; an exception while building or loading the
            // request is only logged, so the replacement row keeps its current visibility.
            adView.loadAd(AdRequest().apply {
                addExtra("color_bg", "000000")
                addExtra("color_bg_top", "000000")
                addExtra("color_border", "000000")
                addExtra("color_link", "0099CC")
                addExtra("color_text", "F4F4F4")
                addExtra("color_url", "669900")
            })
        } catch (ex: Exception) {
            LogDispatcher.error(
                    null,
                    "Failed to create ad request",
                    ex
            )
        }
    }
}
