package com.jalsavan.photoresizer.activities

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

/** Handles purchase query after Google Play Billing client connects. */
class PurchaseQueryOnSetup(private val activity: BillingActivity) : BillingClientStateListener {

    /**
     * Only a successful setup triggers the check; errors and disconnects are ignored, so a later
     * connectivity broadcast is needed to try again.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            activity.restorePurchasesAfterSetup()
        }
    }

    override fun onBillingServiceDisconnected() {}
}
