/*
 * Decides whether the ad container is shown each time an ad event arrives. It stores the chosen
 * visibility under the activity's visibilityTag and then applies it. A failed load logs the error
 * code and forces the container visible.
 */
package com.uncopt.android.filebrowser

import android.view.View

import com.uncopt.LogDispatcher

class AdViewListener	(val activity: FileBrowserWithAdsGoogle,
                          val adContainer: View?) : com.google.ads.AdListener
{
  override fun onReceiveAd(ad: com.google.ads.Ad?)
  {
    try
    {
      val r = java.util.Random(System.currentTimeMillis());
      
      // nextInt(10) returns 0 to 9, and only 0 shows the container, so about one loaded ad in ten
      // stays visible.
      val hide = r.nextInt(10) != 0  //hide or show? the gods decide
      val visibility = if (hide) View.GONE else View.VISIBLE
      adContainer?.setTag(activity.visibilityTag, visibility)
      adContainer?.setVisibility(visibility)
    } catch (e: kotlin.Exception){
    }
  }
  
  override fun onPresentScreen(ad: com.google.ads.Ad?){}
  
  override fun onLeaveApplication(ad: com.google.ads.Ad?){}
  
  override fun onFailedToReceiveAd(ad: com.google.ads.Ad?, errorCode: com.google.ads.AdRequest.ErrorCode?)
  {
    LogDispatcher.error(null, "Failed to receive ad:\n" + errorCode)
    try
    {
      adContainer?.setTag(activity.visibilityTag, View.VISIBLE)
      adContainer?.setVisibility(View.VISIBLE)
    }
    catch (e: Exception){
    }
  }
  
  override fun onDismissScreen(ad: com.google.ads.Ad?){}
}
