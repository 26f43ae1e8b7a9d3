/*
 * Worker that posts one notification using fixed title and body strings, tapping through to the
 * splash intent on channel packageName + "ANDROID". It posts only when POST_NOTIFICATIONS is
 * granted and otherwise finishes quietly.
 */
package com.jalsavan.photoresizer.notification.workmanager

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.jalsavan.photoresizer.application.BaseApplication
import app.resources.StyleIds
import app.ui.createSplashIntent
import app.ui.showNotification
import app.ui.PermissionDialogs

class NotificationWorkStart(val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    override fun doWork(): Result {
        val channelId = context.packageName + "ANDROID"
        val notifyIntent = context.createSplashIntent()
        val title = context.resources.getString(StyleIds.notificationTitle)
        val body = context.resources.getString(StyleIds.notificationBody)
        if (PermissionDialogs.isPermissionGranted(context, "android.permission.POST_NOTIFICATIONS")) {
            // The cast assumes the process Application is BaseApplication. Because each id is
            // based on seconds, two posts within the same second share an id.
            context.showNotification(
                channelId,
                (context.applicationContext as BaseApplication).generateNotificationId(),
                title,
                body,
                notifyIntent
            )
        }

        // Returns success even when the permission check skipped the notification, so the job is
        // never retried.
        return Result.success()
    }

}
