/*
 * Holds one app-wide interstitial ad, created on first use through getInstance and refreshed by
 * refreshAds. refreshAds drops the held ad when ads are off and keeps an existing one unless
 * reload is set. Otherwise it starts a load whose callbacks later store the ad, or clear it on
 * failure.
 */
package unnamed

import android.app.Application
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/** App-wide ad holder: refreshAds (re)loads the interstitial when ads may be loaded. */
class AdManager private constructor(private val app: Application) {
    private var interstitialAd: InterstitialAd? = null

    fun refreshAds(isPlayStore: Boolean, reload: Boolean, shouldLoadAds: Boolean) {
        if (!isPlayStore || !shouldLoadAds) {
            interstitialAd = null
            return
        }
        // Without reload, an ad that is already held is kept and no request is made.
        if (interstitialAd != null && !reload) return
        InterstitialAd.load(app, "ca-app-pub-0000000000000000/0000000000", AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    interstitialAd = null
                }
            })
    }

    companion object {
        private var instance: AdManager? = null

        /**
         * The Application from the first call is kept. Later calls return the same instance,
         * whatever they pass.
         */
        fun getInstance(app: Application): AdManager? =
            instance ?: AdManager(app).also { instance = it }
    }
}
