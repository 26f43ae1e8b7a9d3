/*
 * Application subclass that runs once per process start and sets up shared services: it publishes
 * itself as a static instance, initializes preferences and screen dimensions, and starts the
 * Mobile Ads SDK. It observes the lifecycle of the whole process, so when the app goes to the
 * background before ad data has loaded, it flags an ad check as pending on BillingActivity. It
 * also hands out time-based notification ids that NotificationWorkStart reaches by casting
 * applicationContext.
 */
package com.jalsavan.photoresizer.application

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.ui.AppConstants
import app.ui.storeScreenSize
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.common.module.storage.AppPref
import com.common.module.utils.setBaseWindowDimensions
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.jalsavan.photoresizer.activities.BillingActivity
import java.util.Date
import java.util.Random

class BaseApplication : MultiDexApplication(), LifecycleEventObserver {
    private fun onAdsInitialized(status: InitializationStatus) {
    }
companion object {
    lateinit var instance: BaseApplication
}

    /**
     * Uses whole seconds since the epoch, wrapped into Int range. For example, 1,700,000,000,000
     * ms gives 1,700,000,000 s, which is below Int.MAX_VALUE and is returned as is. The fallback
     * gives a random id from 10 to 9008.
     */
    fun generateNotificationId(): Int {
        return try {
            val time = Date().time
            (time / 1000L % Int.MAX_VALUE.toLong()).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            val rand = Random()
            rand.nextInt(9000 - 1) + 10
        }
    }

    /**
     * The observer is registered on ProcessLifecycleOwner, so ON_STOP fires for the app as a whole
     * going to the background, not for a single activity.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_STOP -> {
                if (!AppConstants.isAdDataLoaded) {
                    BillingActivity.setAdCheckPending(true)
                }
            }

            else -> {}
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first so code that reads BaseApplication.instance sees it as soon as the
        // process starts.
        instance = this
        MultiDex.install(this)
        // AppPref.instance is read elsewhere, for example by FCMIntentService, so it has to be
        // initialized here before those readers run.
        AppPref.initialize(this)
        storeScreenSize()
        setBaseWindowDimensions(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        MobileAds.initialize(this) { onAdsInitialized(it) }
    }
}
