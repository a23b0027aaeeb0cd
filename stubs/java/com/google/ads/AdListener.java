// Stand-in for the old AdMob SDK (com.google.ads), which no registry this build reaches serves.
// It holds only the members the app calls; no ad is ever fetched.
package com.google.ads;

public interface AdListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

    void onPresentScreen(Ad ad);

    void onDismissScreen(Ad ad);

    void onLeaveApplication(Ad ad);
}
