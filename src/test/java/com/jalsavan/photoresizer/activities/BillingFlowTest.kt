/*
 * Checks that the license screen records ad-free state in the shared preferences only from a
 * purchase it is given. Before each test ads are switched off, and after each the test purchases
 * are cleared by calling setPurchasesForTest with none, so one test's purchase never carries into
 * the next.
 */
package com.jalsavan.photoresizer.activities

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import app.ui.ActivityUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.common.module.storage.AppPref
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BillingFlowTest {
    /**
     * A getter, so AppPref.instance is read again on every access.
     */
    private val prefs get() = AppPref.instance.sharedPreferences

    @Before
    fun adsOff() = ActivityUtils.setAdsEnabled(false)

    @After
    fun noPurchases() = BillingClient.setPurchasesForTest()

    private fun screen() = Robolectric.buildActivity(LicenseDetailActivity::class.java).setup().get()

    @Test
    fun buyingWithoutPaymentKeepsAds() {
        screen().queryAdFreeProductDetails()
        // Idling the main looper runs whatever the query posted before the flags are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(prefs.getBoolean("REMOVE_ADS_KEY", false))
        assertFalse(prefs.getBoolean("IS_PURCHASE_PENDING", false))
    }

    @Test
    fun pendingPurchaseIsRecordedButRemovesNoAds() {
        BillingClient.setPurchasesForTest(Purchase("ad_free", Purchase.PurchaseState.PENDING, false))
        val activity = screen()
        activity.initBillingClient()
        // The broadcast is sent only after initBillingClient. Idling then delivers it and runs the
        // posted work before the two flags are checked.
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(prefs.getBoolean("IS_PURCHASE_PENDING", false))
        assertFalse(prefs.getBoolean("REMOVE_ADS_KEY", false))
    }
}
