/*
 * Checks notification scheduling and posting under Robolectric, with a test WorkManager set up
 * before each test. Opening the home screen twice must leave a single enqueued unique job. Running
 * that periodic worker must enqueue NotificationWorkStart. That worker posts only when
 * POST_NOTIFICATIONS is granted, and a tap on its notification opens SplashActivity. A push
 * message is shown unless the remove-ads flag is set.
 */
package com.jalsavan.photoresizer.notification

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import app.resources.StyleIds
import com.common.module.storage.AppPref
import com.google.firebase.messaging.RemoteMessage
import com.jalsavan.photoresizer.activities.MainActivity
import com.jalsavan.photoresizer.activities.SplashActivity
import com.jalsavan.photoresizer.notification.push.service.FCMIntentService
import com.jalsavan.photoresizer.notification.workmanager.NotificationWorkManager
import com.jalsavan.photoresizer.notification.workmanager.NotificationWorkStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * This is a getter, so each read sees everything posted up to that moment.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Before
    fun setUp() {
        // Installs a test WorkManager so that enqueued work is recorded and can be queried in
        // these tests.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
    }

    @Test
    fun homeScreenEnqueuesThePeriodicWorkOnce() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The periodic job's unique name is the worker's full class name; after two launches only
        // one entry remains.
        val infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork(NotificationWorkManager::class.java.name).get()
        assertEquals(1, infos.size)
        assertEquals(WorkInfo.State.ENQUEUED, infos[0].state)
    }

    @Test
    fun periodicWorkSchedulesTheNotificationWorker() {
        // doWork runs the worker directly and returns its Result, without scheduling it.
        val result = TestWorkerBuilder.from(app, NotificationWorkManager::class.java, Executors.newSingleThreadExecutor()).build().doWork()
        assertTrue(result is androidx.work.ListenableWorker.Result.Success)
        // This job is keyed by the simple class name, unlike the periodic job's full name.
        val infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork(NotificationWorkStart::class.java.simpleName).get()
        assertEquals(WorkInfo.State.ENQUEUED, infos.single().state)
    }

    @Test
    fun notificationWorkerPostsOnlyWithPermission() {
        // Builds and runs a fresh worker each time it is called.
        val worker = { TestWorkerBuilder.from(app, NotificationWorkStart::class.java, Executors.newSingleThreadExecutor()).build().doWork() }
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        worker()
        assertTrue(notifications.isEmpty())
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        worker()
        val posted = notifications.single()
        assertEquals(app.getString(StyleIds.notificationTitle), posted.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals(SplashActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun receivedMessageIsShownUnlessAdsWereRemoved() {
        val service = Robolectric.buildService(FCMIntentService::class.java).create().get()
        val message = RemoteMessage(Bundle().apply { putString("title", "Sale"); putString("body", "Half price") })
        // With the flag true the message is dropped; set to false, the same message posts with its
        // body as the text.
        AppPref.instance.setValue("REMOVE_ADS_KEY", true)
        service.onMessageReceived(message)
        assertTrue(notifications.isEmpty())
        AppPref.instance.setValue("REMOVE_ADS_KEY", false)
        service.onMessageReceived(message)
        assertEquals("Half price", notifications.single().extras.getString(NotificationCompat.EXTRA_TEXT))
    }
}
