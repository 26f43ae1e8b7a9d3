package app.ui

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.common.module.storage.AppPref
import com.common.module.utils.displayNativeAdForExitActivity
import res.ScreenAnimations
import unnamed.AdManager

/** The process-wide "ads may be requested" switch and the ad and transition steps screens call. */
object ActivityUtils {
    /**
     * Stays false until setAdsEnabled is called. Every ad check reads this value.
     */
    private var adsEnabled = false

    fun setAdsEnabled(enabled: Boolean) {
        adsEnabled = enabled
    }

    /**
     * Returns the same value as shouldShowAds.
     */
    fun isAdsEnabled(): Boolean = adsEnabled

    fun shouldShowAds(): Boolean = adsEnabled

    /**
     * Defaults to false when the "EEA_USER" key was never written.
     */
    fun isConsentRequired(): Boolean =
        AppPref.instance.sharedPreferences.getBoolean("EEA_USER", false)

    /**
     * Only the visibility changes. The activity argument is unused.
     */
    fun enableBannerLayout(activity: Activity, view: View) {
        view.visibility = View.VISIBLE
    }

    fun disableBannerLayout(activity: Activity, view: View) {
        view.visibility = View.GONE
    }

    /** Asks for a native ad in the frame when ads may be shown; otherwise hides the frame. */
    fun showNativeAd(activity: Activity, frame: FrameLayout, isLarge: Boolean) {
        // isLarge has no effect on which ad is requested.
        if (shouldShowAds()) activity.displayNativeAdForExitActivity(frame, activity)
        else frame.visibility = View.GONE
    }

    /** An ad slot stays shown only while ads may be shown. */
    fun refreshContainer(activity: Activity, container: View) = showAdSlot(container)

    private fun showAdSlot(container: View) {
        container.visibility = if (shouldShowAds()) View.VISIBLE else View.GONE
    }

    /** Loads the app-wide interstitial ahead of use. */
    fun prepareAds(activity: Activity) {
        val prefs = AppPref.instance.sharedPreferences
        // The third argument is false when ads are off or "REMOVE_ADS_KEY" is set.
        AdManager.getInstance(activity.application)?.refreshAds(
            prefs.getBoolean("IS_FROM_PLAY_STORE", false), false,
            shouldShowAds() && !prefs.getBoolean("REMOVE_ADS_KEY", false)
        )
    }

    /** Plays the screen-change animation on leaving a screen. */
    fun exitFromActivity(activity: Activity) {
        activity.overridePendingTransition(ScreenAnimations.enterAnim, ScreenAnimations.exitAnim)
    }

    /** Sets the sliding transition of the screen change to none. */
    fun setSliderToZero(activity: Activity) {
        // Zero for both animations means the screen changes with no transition.
        activity.overridePendingTransition(0, 0)
    }
}
