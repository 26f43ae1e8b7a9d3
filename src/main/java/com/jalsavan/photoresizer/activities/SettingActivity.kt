/*
 * Builds a settings screen whose rows open licenses, a privacy page, a consent form, app rating,
 * sharing and an ad-free purchase dialog. onCreate runs init, which reads shared preferences to
 * hide rows that do not apply, loads the ad container and only then wires clicks to onClick. The
 * activity hands itself to its base class as the completion listener, so onComplete can re-read
 * the same preference keys later and reapply row and ad visibility. Rows that need the network
 * check connectivity first and show a closeable dialog instead when offline.
 */
package com.jalsavan.photoresizer.activities

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.common.module.activity.PrivacyPolicyActivity
import com.common.module.storage.AppPref
import com.jalsavan.photoresizer.R
import com.module.utils.showDialogBuyAdFree
import com.module.utils.showRateAppDialog
import callbacks.ActivityCallbacks
import app.ui.ActivityUtils
import app.ui.isNetworkConnected
import app.ui.openPlayStore
import app.ui.shareText
import app.ui.showBindingCloseDialog
import app.ui.showCloseableDialog
import app.ui.showConfirmDialog

class SettingActivity : BillingActivity(), ActivityCallbacks, View.OnClickListener {

    /**
     * Every row uses this activity as its listener, so all taps go through the single onClick
     * dispatch by view id; the safe calls skip any id the layout lacks.
     */
    private fun setClickListeners() {
        findViewById<AppCompatImageView>(R.id.ivEnd)?.setOnClickListener(this)

        findViewById<LinearLayout>(R.id.llCheckUpdate)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llLicenses)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llPrivacy)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llConsent)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llRateApp)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llShareApp)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llInApp)?.setOnClickListener(this)
    }

    /**
     * Time of the last share tap that went through, on the elapsedRealtime clock.
     */
    private var lastClickTime: Long = 0
    /**
     * A null view or an id outside the listed rows falls through the when and does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivEnd -> {
                onBackPressed()
            }

            R.id.llCheckUpdate -> {
                showConfirmDialog()
            }

            R.id.llLicenses -> {
                openLicenses()
            }

            R.id.llShareApp -> {
                // Ignore repeated taps within 1.5 seconds
                if (SystemClock.elapsedRealtime() - lastClickTime < 1500) {
                    return
                }

                // The timestamp is stored only after the check passes. Example: a share at 10,000
                // ms stores 10,000; a tap at 11,200 ms gives 1,200 < 1,500 and returns early; one
                // at 11,600 ms gives 1,600 and goes through, because the early return left the
                // timestamp unchanged.
                BillingActivity.setAdCheckPending(false)
                lastClickTime = SystemClock.elapsedRealtime()

                shareText(getString(R.string.share_app_message))
            }

            R.id.llPrivacy -> {
                if (!isNetworkConnected()) {
                    showCloseableDialog()
                    return
                }
                // The offline check comes first, so an offline tap shows the dialog without
                // starting the privacy tap window.
                if (isClickBlocked()) return

                openPrivacyPolicy()
            }

            R.id.llConsent -> {
                if (!isNetworkConnected()) {
                    showCloseableDialog()
                    return
                }

                // Read at tap time rather than taken from init, so a purchase finished while the
                // screen is open stops the consent form.
                val isAdsRemoved = AppPref.getInstance().sharedPreferences
                    .getBoolean("REMOVE_ADS_KEY", false)

                // Users without ads get no consent flow, even though the row may still be visible
                // until onComplete hides it.
                if (isAdsRemoved) {
                    return
                }

                requestConsentForm()
            }

            R.id.llRateApp -> {
                // The Play Store opens only from the dialog's click, after the pending ad check is
                // cleared.
                showRateAppDialog(this, View.OnClickListener {
                    BillingActivity.setAdCheckPending(false)
                    openPlayStore()
                })
            }

            R.id.llInApp -> {
                if (!isNetworkConnected()) {
                    showCloseableDialog()
                    return
                }

                // The product details query runs only from the ad-free dialog's click.
                showDialogBuyAdFree(this, View.OnClickListener { queryAdFreeProductDetails() })
            }
        }
    }

    override val layoutResId: Int?
        get() = R.layout.activity_settings

    /**
     * Returning this makes this activity the ActivityCallbacks the base class receives, whose
     * onComplete is implemented below.
     */
    override val completionListener: ActivityCallbacks?
        get() = this

    /** Ignores a privacy tap within 1.5 seconds of the last one that went through. */
    private var lastPrivacyClickTime: Long = 0
    /**
     * Returns true inside the window; otherwise records the current time and returns false, so
     * only taps that pass restart the window.
     */
    private fun isClickBlocked(): Boolean {
        if (SystemClock.elapsedRealtime() - lastPrivacyClickTime < 1500) return true
        lastPrivacyClickTime = SystemClock.elapsedRealtime()
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        init()
    }

    private fun openLicenses() {
        navigateToDifferentScreen(Intent(this, LicenseDetailActivity::class.java))
    }

    private fun openPrivacyPolicy() {
        val intent = Intent(this, PrivacyPolicyActivity::class.java)
        // Passes the policy page address under the "url" extra.
        intent.putExtra("url", "http://policy.example:8081/consent/policy/app")
        navigateToDifferentScreen(intent)
    }

    private fun init() {
        findViewById<AppCompatImageView>(R.id.ivEnd)?.visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.tvToolbarTitle)?.text = getString(R.string.settings)

        val sharedPref = AppPref.getInstance().sharedPreferences
        val isAdsRemoved = sharedPref.getBoolean("REMOVE_ADS_KEY", false)
        val isFromPlayStore = sharedPref.getBoolean("IS_FROM_PLAY_STORE", false)

        // Consent and in-app purchase options only apply to Play Store installs that still show ads
        if (isAdsRemoved || !isFromPlayStore) {
            findViewById<LinearLayout>(R.id.llConsent)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.llInApp)?.visibility = View.GONE
        }

        // The EEA flag narrows consent further: the row stays visible only for Play Store installs
        // with ads still on and the EEA flag set.
        val isEEAUser = sharedPref.getBoolean("EEA_USER", false)
        if (!isEEAUser) {
            findViewById<LinearLayout>(R.id.llConsent)?.visibility = View.GONE
        }

        // Ads load even when they were removed. onComplete is what hides them.
        ActivityUtils.refreshContainer(this, findViewById<RelativeLayout>(R.id.rlAds))
        ActivityUtils.prepareAds(this)

        // Listeners are attached after the visibility changes; rows set to GONE still get
        // listeners but cannot be tapped.
        setClickListeners()
    }

    /**
     * Re-reads the ad removal flag so the screen matches the stored purchase state: with ads
     * removed, the ad container and consent row are hidden; otherwise the container is refreshed
     * and ads are prepared again.
     */
    override fun onComplete() {
        val sharedPref = AppPref.getInstance().sharedPreferences
        val isAdsRemoved = sharedPref.getBoolean("REMOVE_ADS_KEY", false)

        if (isAdsRemoved) {
            findViewById<RelativeLayout>(R.id.rlAds)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.llConsent)?.visibility = View.GONE
        } else {
            ActivityUtils.refreshContainer(this, findViewById<RelativeLayout>(R.id.rlAds))
            ActivityUtils.prepareAds(this)
        }

        if (sharedPref.getBoolean("REMOVE_ADS_KEY", false)) {
            findViewById<LinearLayout>(R.id.llInApp)?.visibility = View.GONE
        }

        // A purchase still marked pending in preferences brings up the binding close dialog each
        // time onComplete runs.
        if (sharedPref.getBoolean("IS_PURCHASE_PENDING", false)) {
            showBindingCloseDialog()
        }
    }

    /**
     * Base back handling runs before ActivityUtils.exitFromActivity; tapping the toolbar ivEnd
     * icon goes through this same path.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        ActivityUtils.exitFromActivity(this)
    }
}
