/*
 * Asks the in-app billing service, at API version 3, for purchases owned by this package, with a
 * null continuation token. It returns null when no service is bound.
 */
package com.uncopt.android.filebrowser

import com.android.vending.billing.IInAppBillingService
import com.uncopt.android.filebrowser.free.R

class PurchasesQuery internal constructor(val activity: FileBrowserWithAdsGoogle,
                                          val billingService: IInAppBillingService?) : () -> android.os.Bundle?
{
  override fun invoke(): android.os.Bundle?
  {
    return if (billingService != null)
      // The item-type argument is built from two string resources with single-letter
      // substitutions.
      billingService.getPurchases(3, activity.packageName,
                                  activity.getString(R.string.`is`).replace("s", "n") +
                                  activity.getString(R.string.all).replace("l", "p"), null)
    else
      null
  }
}
