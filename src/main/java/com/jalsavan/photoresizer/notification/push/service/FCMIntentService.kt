/*
 * Handles incoming Firebase Cloud Messaging messages and turns their notification payload into a
 * local notification that opens SplashActivity. onMessageReceived first writes the channel id and
 * a time-based notification id into fields, and only then calls sendOtherNotification, which reads
 * those fields. That call order is required, because the fields start as null and 0. Nothing is
 * shown when the REMOVE_ADS_KEY preference is true.
 */
package com.jalsavan.photoresizer.notification.push.service

import android.content.Intent
import com.common.module.storage.AppPref
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.jalsavan.photoresizer.activities.SplashActivity
import app.ui.showNotification
import java.util.Date
import java.util.Random

class FCMIntentService : FirebaseMessagingService() {
    private var notificationId: Int = 0
    private var channelId: String? = null

    private fun sendOtherNotification(remoteMessage: RemoteMessage) {
        // Data-only messages have no notification block, so they are dropped here and no
        // notification is shown.
        remoteMessage.notification ?: return
        val title = remoteMessage.notification?.title
        val body = remoteMessage.notification?.body
        val notifyIntent = Intent(applicationContext, SplashActivity::class.java)
        val isPlansActivated = AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
        if (!isPlansActivated) {
            val channelId = this.channelId
            // A null title or body also skips the notification, so a payload that has only one of
            // the two shows nothing.
            if (channelId != null && title != null && body != null) {
                showNotification(
                    channelId,
                    notificationId,
                    title,
                    body,
                    notifyIntent
                )
            }
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        channelId = packageName + "PUSH"
        // Uses the same calculation as BaseApplication.generateNotificationId: seconds since the
        // epoch modulo Int.MAX_VALUE, with a random fallback from 10 to 9008.
        notificationId = try {
            val time = Date().time
            (time / 1000L % Int.MAX_VALUE.toLong()).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            val rand = Random()
            rand.nextInt(9000 - 1) + 10
        }
        sendOtherNotification(remoteMessage)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }
}
