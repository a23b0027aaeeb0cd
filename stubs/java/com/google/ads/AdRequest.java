// Stand-in for the old AdMob SDK (com.google.ads), which no registry this build reaches serves.
// It holds only the members the app calls; no ad is ever fetched.
package com.google.ads;

public class AdRequest {
    public enum ErrorCode { INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR }

    public AdRequest addExtra(String key, Object value) {
        return this;
    }
}
