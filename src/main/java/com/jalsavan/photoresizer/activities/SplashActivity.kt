/*
 * Runs the launch screen: it waits on a countdown or an interstitial ad load, then checks runtime
 * permissions and opens the next screen. startCountdown sets the version label, starts the ad load
 * and arms a timer whose length configureAdDelay picks. Whichever finishes first, the timer or the
 * ad load callback, leads to checkPermissions, which either navigates or asks for permissions and
 * handles the result through the rationale dialog. Flags on the activity stop repeat permission
 * requests and repeat navigation, and while canLeave is false, stopping or backing out of the
 * screen ends the process.
 */
package com.jalsavan.photoresizer.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.view.View
import app.ui.binding.ProfileItemBinding
import callbacks.ActivityCallbacks
import com.common.module.storage.AppPref
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlin.system.exitProcess
import app.resources.StyleIds
import app.ui.ActivityUtils
import app.ui.isInstalledFromStore
import app.ui.isNetworkConnected
import app.ui.openAppSettings
import app.ui.PermissionDialogs

@SuppressLint("CustomSplashScreen")
class SplashActivity : BillingActivity(), ActivityCallbacks {

    /**
     * ProfileItemBinding is inflated as the content view here, because layoutResId is null.
     */
    private lateinit var binding : ProfileItemBinding

    /**
     * Set once a permission request starts, so later timer or ad callbacks do not ask again.
     */
    private var permissionRequested = false
    /**
     * Makes navigateToNext run once, even when the timer, the ad callback and a permission result
     * all reach it.
     */
    private var isNavigating = false
    /**
     * Stays false until navigation or a settings redirect; while false, onStop and back press kill
     * the process.
     */
    private var canLeave = false

    private var adDelayMillis = 0

    private var countdownTimer: CountDownTimer? = null

    private var interstitialAd: InterstitialAd? = null

    companion object {
        /**
         * When the rationale can no longer be shown, it opens app settings and sets canLeave, so
         * going to settings does not kill the process; otherwise it asks for the permissions
         * again.
         */
        private fun onPermissionRetry(activity: SplashActivity, requestCode: Int, view: View) {
            if (!PermissionDialogs.shouldShowRationale(activity, activity.permissions)) {
                activity.openAppSettings(requestCode)
                activity.canLeave = true
            } else {
                PermissionDialogs.requestPermissions(activity, activity.permissions, requestCode)
            }
        }

        private fun onPermissionCancel(activity: SplashActivity, view: View) {
            activity.navigateToNext()
        }

        /**
         * Run 3 seconds after a failed ad load; it cancels any timer again before checking
         * permissions.
         */
        private fun cleanupAndCheck(activity: SplashActivity) {
            activity.cancelCountdown()
            activity.checkPermissions()
        }
    }

    override val layoutResId: Int? = null

    override val completionListener: ActivityCallbacks get() = this

    /**
     * Called back as completionListener, it starts the same countdown flow that onCreate can
     * start.
     */
    override fun onComplete() {
        startCountdown()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProfileItemBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyInsetsPadding(binding.root)

        // The billing client is set up only when ads are already removed or a purchase is still
        // pending.
        if (!AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)) {
            if (AppPref.instance.sharedPreferences.getBoolean("IS_PURCHASE_PENDING", false)) {
                initBillingClient()
            }
        } else {
            initBillingClient()
        }

        // The install source stored here later picks the 15-second delay and decides whether the
        // interstitial is shown.
        AppPref.instance.setValue("IS_FROM_PLAY_STORE", isInstalledFromStore())

        // Offline, the countdown starts at once and configureAdDelay then picks 3 seconds.
        if (!isNetworkConnected()) {
            startCountdown()
            return
        }

        if (ActivityUtils.shouldShowAds() || AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)) {
            startCountdown()
        }
    }

    override fun onResume() {
        // The pending ad-check flag is cleared before the base class resumes.
        setAdCheckPending(false)
        super.onResume()
    }

    override fun onStop() {
        if (!canLeave) exitApp()
        super.onStop()
    }

    override fun onBackPressed() {
        if (!canLeave) exitApp()
        super.onBackPressed()
    }

    // Leaving the splash screen early terminates the whole process.
    private fun exitApp() {
        moveTaskToBack(true)
        finish()
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    private fun setVersionText() {
        binding.titleText.text = getString(StyleIds.versionLabel) + "1.1.4"
    }

    private fun loadInterstitialAd() {
        if (ActivityUtils.shouldShowAds()) {
            InterstitialAd.load(
                this,
                "ca-app-pub-0000000000000000/0000000000",
                AdRequest.Builder().build(),
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(ad: InterstitialAd) {
                        interstitialAd = ad
                        // A loaded ad ends the wait early: the timer is cancelled and permissions
                        // are checked at once.
                        cancelCountdown()
                        checkPermissions()
                    }
                    override fun onAdFailedToLoad(error: LoadAdError) {
                        interstitialAd = null
                        cancelCountdown()
                        Handler(Looper.getMainLooper()).postDelayed({ cleanupAndCheck(this@SplashActivity) }, 3000)
                    }
                }
            )
        }
    }

    private fun checkPermissions() {
        if (permissionRequested) return

        // With no permissions to ask for, the screen moves on straight away.
        if (permissions.isEmpty()) {
            navigateToNext()
            return
        }

        if (PermissionDialogs.hasAllPermissions(this, permissions)) {
            navigateToNext()
        } else {
            permissionRequested = true
            PermissionDialogs.dismissDialog()
            requestStoragePermissions()
        }
    }

    private fun navigateToNext() {
        if (isNavigating) return
        isNavigating = true

        // Offline with a changed status opens the demo screen instead of the main screen.
        if (!isNetworkConnected() &&
            AppPref.instance.sharedPreferences.getBoolean("isStatusChanged", false)
        ) {
            navigateToDifferentScreen(Intent(this, DemoActivity::class.java))
            finish()
        } else {
            navigateToDifferentScreen(Intent(this, MainActivity::class.java))
        }

        // The ad is shown only for store installs, after the next screen is started, and only if
        // one loaded.
        if (AppPref.instance.sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false)) {
            interstitialAd?.show(this)
        }

        canLeave = true
        finish()
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != permissionRequestCode) return

        // Keeps the permission names whose result is granted. For example, two requested with
        // results granted and denied leave one name, so the sizes differ and the rationale is
        // shown.
        val granted = permissions.filterIndexed { i, _ -> grantResults[i] == PackageManager.PERMISSION_GRANTED }

        // An empty result, from an interrupted request, counts as not granted and shows the
        // rationale.
        if (granted.size == grantResults.size && grantResults.isNotEmpty()) {
            navigateToNext()
        } else {
            showPermissionRationale(
                requestCode,
                getString(StyleIds.permissionTitle),
                getString(StyleIds.permissionMessage)
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from settings, the permissions are checked again; if they are still missing, the
        // rationale is shown again.
        if (requestCode == permissionRequestCode) {
            if (PermissionDialogs.hasAllPermissions(this, permissions)) {
                navigateToNext()
            } else {
                showPermissionRationale(
                    requestCode,
                    getString(StyleIds.permissionTitle),
                    getString(StyleIds.permissionMessage)
                )
            }
        }
    }

    private fun showPermissionRationale(requestCode: Int, title: String, message: String) {
        // Any open dialog is dismissed first, so only one rationale is shown at a time.
        PermissionDialogs.dismissDialog()
        PermissionDialogs.showPermissionRationale(
            activity = this,
            requestMessage = title,
            purposeMessage = message,
            allowListener = { view -> onPermissionRetry(this, requestCode, view) },
            skipListener = { view -> onPermissionCancel(this, view) }
        )
    }

    // The long wait only applies to store installs with ads and a connection.
    private fun configureAdDelay() {
        // Example: a connected store install with ads not removed gets 15000 ms. Removing ads,
        // being offline or a non-store install each give 3000 ms.
        adDelayMillis = when {
            AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false) -> 3000
            !isNetworkConnected() -> 3000
            !AppPref.instance.sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false) -> 3000
            else -> 15000
        }
    }

    private fun startCountdown() {
        // The ad load is started before the timer, so a fast load can cancel the timer through
        // onAdLoaded.
        setAdCheckPending(false)
        setVersionText()
        loadInterstitialAd()
        configureAdDelay()

        // Ticks every second but does nothing on tick; only onFinish acts and checks permissions.
        countdownTimer = object : CountDownTimer(adDelayMillis.toLong(), 1000L) {
            override fun onTick(millisUntilFinished: Long) {
            }
            override fun onFinish() = checkPermissions()
        }.start()
    }

    private fun cancelCountdown() {
        // Nulling the timer lets cancelCountdown be called more than once without harm.
        countdownTimer?.cancel()
        countdownTimer = null
    }
}
