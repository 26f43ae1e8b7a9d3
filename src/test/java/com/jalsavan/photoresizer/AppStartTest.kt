/*
 * Starts the app as a launch does, under Robolectric: a test WorkManager, a sticky connectivity
 * broadcast, then SplashActivity. The loop advances the main looper one second at a time, for at
 * most 20 seconds, until the splash starts its next activity. That activity must be MainActivity,
 * and the splash must be finishing. The started intent then builds MainActivity, whose compress
 * button must be shown and have a click listener.
 */
package com.jalsavan.photoresizer

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.resources.ViewIds
import com.jalsavan.photoresizer.activities.MainActivity
import com.jalsavan.photoresizer.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun splashCountdownReachesTheBoundHomeScreen() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        // Being sticky, the broadcast also reaches receivers registered after this line.
        app.sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Intent? = null
        for (second in 1..20) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            // nextStartedActivity is null until a start happens, so continue keeps the looper
            // advancing, and the first intent found ends the loop.
            next = shadowOf(splash).nextStartedActivity ?: continue
            break
        }
        // If no activity started within the 20 seconds, next stays null and the !! fails the test.
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val compress = main.findViewById<View>(ViewIds.compressButton)
        assertTrue(compress.isShown && compress.hasOnClickListeners())
    }
}
