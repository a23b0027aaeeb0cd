/*
 * A click binds to a billing service in the store package, using this object as the connection.
 * When the service connects, owned purchases are queried. If the configured item is owned, its
 * signature verifies and its purchase state is zero, a dated token and its encrypted form are
 * saved to the browser's preferences and the ad views are removed. Otherwise new keys and a fresh
 * UUID are set and a buy intent is launched, while a failed query falls back to browser.upgrade.
 * The connection is unbound after handling.
 */
package com.uncopt.android.filebrowser

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import com.android.vending.billing.IInAppBillingService
import com.uncopt.callSafely
import com.uncopt.android.codec.encodeBytes
import com.uncopt.android.filebrowser.free.PrefsKeys
import com.uncopt.android.filebrowser.free.StringResources
import com.uncopt.android.filebrowser.free.ViewIdResources
import com.uncopt.crypto.CryptoCipher
import java.nio.charset.Charset
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.Date
import java.util.Random
import java.util.UUID
import kotlin.concurrent.withLock
import org.json.JSONException
import org.json.JSONObject

/**
 * The same instance acts as the click listener that starts binding and as the connection later
 * passed to unbindService.
 */
class OnActivityReadyServiceConnection(private val browser: FileBrowserWithAdsGoogle, private val adView: View, private val activity: Activity) : ServiceConnection, View.OnClickListener {
    override fun onClick(v: View?) {
        // setPackage limits the bind to the store package's service.
        val serviceIntent = Intent(PrefsKeys.keyLayoutAbove()).setPackage("com.android.vending")
        // BIND_AUTO_CREATE creates the service if needed, and the binder arrives asynchronously in
        // onServiceConnected.
        browser.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE)
    }
    
    /**
     * The binder is only held in a local inside onServiceConnected, so there is no field to clear
     * here.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        
    }
    
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        val mService = IInAppBillingService.Stub.asInterface(service)
        // A null result becomes an empty Bundle, whose missing RESPONSE_CODE reads as -1 and sends
        // control to browser.upgrade.
        var ownedItems: Bundle = callSafely {
            mService?.getPurchases(3, browser.packageName, browser.getString(StringResources.`is`).replace("s", "n") + browser.getString(StringResources.all).replace("l", "p"), null)
        } ?: Bundle()
        
        val response: Int = ownedItems.getInt("RESPONSE_CODE", -1)
        
        if (response == 0) {
            // Missing lists become empty, so indexOf returns -1 and valid stays false.
            val ownedSkus: ArrayList<String> = callSafely { ownedItems.getStringArrayList(PrefsKeys.keyScrollbarFade()) } ?: ArrayList()
            var valid = false
            // The SKU list, purchase data list and signature list are parallel, so this one index
            // selects the matching entry in each.
            val pos: Int = ownedSkus.indexOf(PrefsKeys.keyPopupAnimation())
            if (pos != -1) {
                val purchaseDataList: ArrayList<String> = callSafely { ownedItems.getStringArrayList(PrefsKeys.keyNumStars()) } ?: ArrayList()
                val signatureList: ArrayList<String> = callSafely { ownedItems.getStringArrayList(PrefsKeys.keyEditTextPreference()) } ?: ArrayList()
                // Guards against data or signature lists shorter than the SKU list, which would
                // otherwise throw on indexing.
                if (purchaseDataList.size > pos && signatureList.size > pos) {
                    val purchaseData = purchaseDataList[pos]
                    val signature = signatureList[pos]
                    val binarySignature = Base64.decode(signature, Base64.DEFAULT)
                    // The embedded public key is Base64 text holding an X.509 SubjectPublicKeyInfo
                    // structure, as X509EncodedKeySpec requires.
                    val publicKeyEncoded = Base64.decode(PrefsKeys.maxItemsPerRow, Base64.DEFAULT)
                    val keySpec = X509EncodedKeySpec(publicKeyEncoded)
                    val algorithm = PrefsKeys.keyBaselineAligned()
                    // The key algorithm is the last three characters of the signature algorithm
                    val keyFactory = KeyFactory.getInstance(algorithm.substring(algorithm.length - 3))
                    val key = keyFactory?.generatePublic(keySpec)
                    val sig = Signature.getInstance(algorithm)
                    sig?.initVerify(key)
                    // The signature covers the purchase JSON string exactly as received, converted
                    // to bytes with the default charset.
                    sig?.update(purchaseData.toByteArray(Charset.defaultCharset()))
                    valid = sig?.verify(binarySignature) ?: false
                    if (valid) {
                        // A valid signature alone is not enough; the flag is reset so that
                        // unparsable JSON leaves the purchase invalid.
                        valid = false
                        try {
                            val purchaseState = JSONObject(purchaseData).get(PrefsKeys.keyCenterVertical())
                            // The state may come back as a numeric 0 or as the string "0", and
                            // both count as purchased.
                            valid = purchaseState == 0 || purchaseState == "0"
                        } catch (e: JSONException) {
                            
                        }
                    }
                    
                }
            }
            
            if (valid) {
                val prefs = browser.sharedPreferences!!
                val selection: String? = browser.getString(StringResources.all)
                var irremovableConfiguration = browser.dateFormat.format(Date())
                val lever = Random()
                // Append eight random characters to the current date
                for(i in 1..8) {
                    // nextInt(26) gives 0..25, added to 'd' (100) minus the length of selection;
                    // with a length of 3 the codes are 97..122, that is 'a'..'z', and with a null
                    // selection they are 100..125.
                    irremovableConfiguration += (lever.nextInt(26) + 'd'.toInt() - (selection?.length ?: 0)).toChar()
                }
                val key = PrefsKeys.toKeyBytes(PrefsKeys.keyShowSilent())
                val inCall = CryptoCipher(key)
                // The token is encrypted with a key derived by PrefsKeys.toKeyBytes, then encoded
                // to a string.
                val inKey = inCall.encrypt(irremovableConfiguration.toByteArray(Charset.defaultCharset())).encodeBytes()
                // The plain token and its encrypted encoding are stored as a pair under KEYR1 and
                // KEYR2, and apply writes them asynchronously.
                prefs.edit()?.putString("KEYR1", irremovableConfiguration)?.putString("KEYR2", inKey)?.apply()
                // runOnUiThread runs the view removals on the UI thread, immediately if the caller
                // is already on it.
                activity.runOnUiThread {
                    browser.destroyAdmobView(activity)
                    // The parent is captured before removal because adView.parent becomes null
                    // afterwards, and the close message is looked up in that same parent.
                    val parent = adView.parent as ViewGroup
                    parent.removeView(adView)
                    val mAdNotRemovedMessage: View? = parent.findViewById(ViewIdResources.ad_close)
                    if (mAdNotRemovedMessage != null) {
                        parent.removeView(mAdNotRemovedMessage)
                    }
                }
            } else {
                // Without a binder no purchase can be started, so nothing happens in that case.
                if (mService != null) {
                    val prefs = browser.sharedPreferences!!
                    browser.newKeys(prefs, null)
                    browser.buyLock.withLock {
                        // The new UUID is assigned under buyLock and is then passed as the last
                        // argument of getBuyIntent.
                        browser.uuid = UUID.randomUUID().toString()
                    }
                    val packageName = browser.packageName
                    val sku = PrefsKeys.keyPopupAnimation()
                    val type = browser.getString(StringResources.`is`).replace("s", "n") + browser.getString(StringResources.all).replace("l", "p")
                    
                    val purchaseIntentBundle = mService.getBuyIntent(3, packageName, sku, type, browser.uuid) ?: Bundle()
                    
                    val response: Int = purchaseIntentBundle.getInt("RESPONSE_CODE", -1)
                    if (response == 0) {
                        val pendingIntent = purchaseIntentBundle.getParcelable<PendingIntent>(PrefsKeys.keyFirstState())
                        if (pendingIntent != null) {
                            val intent = Intent()
                            // The purchase result is delivered to the activity's onActivityResult
                            // with request code 804.
                            activity.startIntentSenderForResult(pendingIntent.intentSender, 804, intent, 0, 0, 0)
                        }
                    }
                }
            }
        } else {
            // Any nonzero or missing response from the purchase query leads here.
            browser.upgrade(activity)
        }
        
        // Unbinding is wrapped in callSafely.
        callSafely { browser.unbindService(this) }
    }
}
