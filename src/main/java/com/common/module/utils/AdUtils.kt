/*
 * Loads a native ad for the exit screen and shows it in a caller-supplied frame, but only when two
 * stored preference flags are both true. displayNativeAdForExitActivity builds an AdLoader whose
 * success callback inflates the exit layout, swaps the file-level held ad and passes ad and view
 * to populateUnifiedNativeAdView. That function maps each asset view, fills it and hides the
 * assets the ad lacks. The held ad is shared across calls, and each later successful load destroys
 * the previous one. The View extensions at the end only set visibility.
 */
package com.common.module.utils

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.common.module.R
import com.common.module.storage.AppPref
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Keeps the ad currently on screen so that the next successful load can destroy it. It stays
 * referenced until it is replaced.
 */
@Suppress("SpellCheckingInspection")
private var unifiedNativeAd: NativeAd? = null

/**
 * The receiver Context builds the loader, while the Activity parameter supplies the layout
 * inflater. If either stored flag is false, the function returns at once without requesting or
 * showing anything.
 */
fun Context.displayNativeAdForExitActivity(flNativeAdView: FrameLayout, context: Activity) {
    if (AppPref.instance.getValue("IS_FROM_PLAY_STORE", false)!!) {
        if (AppPref.instance.getValue("ADS_CONSENT_SET_KEY", false)!!) {
            // The ad unit id is read from preferences, with a fixed fallback when it is unset.
            val adLoaderBuilder = AdLoader.Builder(
                this,
                AppPref.instance.getValue("NATIVE_ADS_CODE", "1")
            )
            // If consent was cleared while the request was in flight, the loaded ad is dropped
            // without being stored or shown.
            adLoaderBuilder.forNativeAd { loadedAd ->
                // Show the ad only while consent is still set.
                if (AppPref.instance.getValue("ADS_CONSENT_SET_KEY", false)!!) {
                    // It is inflated without a parent, so it is attached only by the addView call
                    // below.
                    val adView = context.layoutInflater
                        .inflate(R.layout.ad_unified_exit, null) as NativeAdView
                    // Release the previously shown ad and bind the new one to the view.
                    if (unifiedNativeAd != null) {
                        unifiedNativeAd!!.destroy()
                    }
                    unifiedNativeAd = loadedAd
                    unifiedNativeAd?.let {
                        populateUnifiedNativeAdView(
                            it,
                            adView
                        )
                    }
                    // The frame is cleared before the new view is added, so repeated calls leave
                    // at most one ad view in it.
                    flNativeAdView.visible()
                    flNativeAdView.removeAllViews()
                    flNativeAdView.addView(adView)
                }
            }
            val videoOptions =
                VideoOptions.Builder()
                    .setStartMuted(true)
                    .build()
            val adOptions =
                NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
            adLoaderBuilder.withNativeAdOptions(adOptions)
            // Load failures are ignored, so the frame keeps whatever content and visibility it
            // already had.
            val adLoader = adLoaderBuilder.withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(errorCode: LoadAdError) {}
            })
                .build()

            // Non-personalized ads are requested through the "npa" extra.
            val extras = Bundle()
            extras.putString("npa", "1")
            // The "npa" extras are attached only when the non-personalized flag is set; otherwise
            // a plain request is sent.
            val adRequest = if (AppPref.instance.getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)!!) {
                AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                    .build()
            } else {
                AdRequest.Builder().build()
            }

            // Load the AdLoader with one ad request.
            adLoader.loadAd(adRequest)
        }
    }
}

/**
 * The inflated layout must contain every id below with a matching view type, or the forced casts
 * throw.
 */
private fun populateUnifiedNativeAdView(
    nativeAd: NativeAd,
    adView: NativeAdView
) {
    // Set the media view.
    adView.mediaView = adView.findViewById(R.id.ad_media)

    // Set other ad assets.
    adView.headlineView = adView.findViewById(R.id.ad_headline)
    adView.bodyView = adView.findViewById(R.id.ad_body)
    adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
    adView.iconView = adView.findViewById(R.id.ad_app_icon)
    adView.priceView = adView.findViewById(R.id.ad_price)
    adView.starRatingView = adView.findViewById(R.id.ad_stars)
    adView.storeView = adView.findViewById(R.id.ad_store)
    adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

    // The headline is guaranteed to be in every NativeAd.
    (adView.headlineView as TextView?)!!.text = nativeAd.headline

    // These assets aren't guaranteed to be in every NativeAd, so it's important to
    // check before trying to display them.
    if (nativeAd.body == null) {
        // A missing body or call to action uses invisible, which keeps its space; the other
        // optional assets use gone, which collapses the layout.
        adView.bodyView.invisible()
    } else {
        adView.bodyView.visible()
        (adView.bodyView as TextView?)!!.text = nativeAd.body
    }
    if (nativeAd.callToAction == null) {
        adView.callToActionView.invisible()
    } else {
        adView.callToActionView.visible()
        (adView.callToActionView as AppCompatTextView?)!!.text = nativeAd.callToAction
    }
    if (nativeAd.icon == null) {
        adView.iconView.gone()
    } else {
        (adView.iconView as ImageView?)!!.setImageDrawable(
            nativeAd.icon?.drawable
        )
        adView.iconView.visible()
    }
    if (nativeAd.price == null) {
        adView.priceView.gone()
    } else {
        adView.priceView.visible()
        (adView.priceView as TextView?)!!.text = nativeAd.price
    }
    if (nativeAd.store == null) {
        adView.storeView.gone()
    } else {
        adView.storeView.visible()
        (adView.storeView as TextView?)!!.text = nativeAd.store
    }
    if (nativeAd.starRating == null) {
        adView.starRatingView.gone()
    } else {
        (adView.starRatingView as RatingBar?)!!.rating = nativeAd.starRating!!.toFloat()
        adView.starRatingView.visible()
    }
    if (nativeAd.advertiser == null) {
        adView.advertiserView.gone()
    } else {
        (adView.advertiserView as TextView?)!!.text = nativeAd.advertiser
        adView.advertiserView.visible()
    }

    // This method tells the Google Mobile Ads SDK that you have finished populating your
    // native ad view with this native ad.
    adView.setNativeAd(nativeAd)
}

/**
 * visible, invisible and gone map to the three View visibility states used when showing and hiding
 * ad assets above.
 */
private fun View.visible() {
    visibility = View.VISIBLE
}

private fun View.invisible() {
    visibility = View.INVISIBLE
}

private fun View.gone() {
    visibility = View.GONE
}
