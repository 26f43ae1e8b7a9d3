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
import photo.resizer.app.interfaces.ActivityContract
import photo.resizer.app.interfaces.PrivacyListener
import photo.resizer.app.utils.helpers.AdHelper
import photo.resizer.app.utils.helpers.AppUtils
import photo.resizer.app.utils.helpers.ConsentHelper
import photo.resizer.app.utils.helpers.DialogUtils

class SettingActivity : BaseActivity(), ActivityContract, PrivacyListener, View.OnClickListener {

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
     * Used only by the share action. Zero lets the first tap through, because elapsed time since
     * boot is far above 1500 ms.
     */
    private var lastClickTime: Long = 0
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivEnd -> {
                onBackPressed()
            }

            R.id.llCheckUpdate -> {
                DialogUtils.checkForUpdate(this)
            }

            R.id.llLicenses -> {
                openLicenses()
            }

            R.id.llShareApp -> {
                // Ignore repeated taps within 1.5 seconds
                if (SystemClock.elapsedRealtime() - lastClickTime < 1500) {
                    return
                }

                // Opening the share sheet leaves the app, so the ad shown on resume is turned off
                // first to keep the return from showing one.
                BaseActivity.setResumeAdAllowed(false)
                // The time is recorded only for taps that pass the check. With taps at 1000 ms,
                // 2000 ms and 2600 ms, the second is dropped (1000 < 1500) and the third goes
                // through (1600).
                lastClickTime = SystemClock.elapsedRealtime()

                val string2 = getString(R.string.share_app_message)
                AppUtils.shareApp(this, string2)
            }

            R.id.llPrivacy -> {
                if (!AppUtils.isOnline(this)) {
                    DialogUtils.showNoInternetDialog(this)
                    return
                }
                // The online check comes first, so an offline tap shows the dialog without going
                // through isClickBlocked.
                if (isClickBlocked()) return

                // When consent data is already held, its policy URL is used directly. Otherwise it
                // is requested, and the result comes back through onPrivacyClick.
                if (ConsentHelper.getConsent() != null) openPrivacyPolicy()
                else requestPrivacyUrl(this)
            }

            R.id.llConsent -> {
                if (!AppUtils.isOnline(this)) {
                    DialogUtils.showNoInternetDialog(this)
                    return
                }

                val isAdsRemoved = AppPref.getInstance().sharedPreferences
                    .getBoolean("REMOVE_ADS_KEY", false)

                // Users without ads get no consent flow, even though the row may still be visible
                // until refreshAdState hides it.
                if (isAdsRemoved) {
                    return
                }

                val consent = ConsentHelper.getConsent()
                if (consent != null) showConsentDialog(true, this, consent)
                else requestConsent(this)
            }

            R.id.llRateApp -> {
                showRateAppDialog(this, View.OnClickListener {
                    BaseActivity.setResumeAdAllowed(false)
                    AppUtils.openPlayStore(this)
                })
            }

            R.id.llInApp -> {
                if (!AppUtils.isOnline(this)) {
                    DialogUtils.showNoInternetDialog(this)
                    return
                }

                showDialogBuyAdFree(this, View.OnClickListener { startPurchase() })
            }
        }
    }

    override fun getLayoutId(): Int? {
        return R.layout.activity_settings
    }

    override fun getPresenter(): ActivityContract? {
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        init()
    }

    private fun openLicenses() {
        launchActivity(Intent(this, LicenseDetailActivity::class.java))
    }

    private fun openPrivacyPolicy() {
        val intent = Intent(this, PrivacyPolicyActivity::class.java)
        val consent = ConsentHelper.getConsent()
        // This is null when consent, or any of its nested fields, is absent. The extra is still
        // put, with a null value.
        intent.putExtra("url", consent?.data?.account?.urlPp)
        launchActivity(intent)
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

        // This runs after the Play Store check, so the consent row needs all three: ads kept, a
        // Play Store install and an EEA user.
        val isEEAUser = sharedPref.getBoolean("EEA_USER", false)
        if (!isEEAUser) {
            findViewById<LinearLayout>(R.id.llConsent)?.visibility = View.GONE
        }

        // Ads load even when they were removed. refreshAdState is what hides them.
        AdHelper.loadBannerAd(this, findViewById<RelativeLayout>(R.id.rlAds))
        AdHelper.loadInterstitialAd(this)

        setClickListeners()
    }

    /**
     * This runs again when ad state may have changed. It hides ad views once ads are removed and
     * reloads them otherwise.
     */
    override fun refreshAdState() {
        val sharedPref = AppPref.getInstance().sharedPreferences
        val isAdsRemoved = sharedPref.getBoolean("REMOVE_ADS_KEY", false)

        if (isAdsRemoved) {
            findViewById<RelativeLayout>(R.id.rlAds)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.llConsent)?.visibility = View.GONE
        } else {
            AdHelper.loadBannerAd(this, findViewById<RelativeLayout>(R.id.rlAds))
            AdHelper.loadInterstitialAd(this)
        }

        // Rows hidden here are never shown again by this method, even if the flag later becomes
        // false.
        if (sharedPref.getBoolean("REMOVE_ADS_KEY", false)) {
            findViewById<LinearLayout>(R.id.llInApp)?.visibility = View.GONE
        }

        // The dialog appears on every refresh for as long as the flag stays set.
        if (sharedPref.getBoolean("IS_PURCHASE_PENDING", false)) {
            DialogUtils.showPurchasePendingDialog(this)
        }
    }

    override fun onPrivacyClick() {
        openPrivacyPolicy()
    }

    override fun onBackPressed() {
        // The interstitial is requested after the back navigation has started, so it shows over
        // the closing screen.
        super.onBackPressed()
        AdHelper.showInterstitialAd(this)
    }
}
