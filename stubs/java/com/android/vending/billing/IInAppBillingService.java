// Stand-in for the Play in-app billing service interface (AIDL, API version 3), which no registry
// this build reaches serves. It holds only the members the app calls, and it answers unpaid: an
// answer that owns nothing (RESPONSE_CODE 0, no lists), and no purchase can be started.
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;

public interface IInAppBillingService {
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken);

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload);

    abstract class Stub {
        // As in AIDL, a binder that is itself the interface (a local one) is used as it is; any
        // other binder gets the unpaid answers.
        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj == null) return null;
            return obj instanceof IInAppBillingService ? (IInAppBillingService) obj : new Unpaid();
        }

        private static final class Unpaid implements IInAppBillingService {
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                Bundle result = new Bundle();
                result.putInt("RESPONSE_CODE", 0);
                return result;
            }

            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
                Bundle result = new Bundle();
                result.putInt("RESPONSE_CODE", 3); // billing unavailable
                return result;
            }
        }
    }
}
