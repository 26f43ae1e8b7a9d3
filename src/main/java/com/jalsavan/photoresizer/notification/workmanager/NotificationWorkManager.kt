/*
 * Worker that schedules NotificationWorkStart as unique work keyed by its class simple name. It
 * removes any existing entry, then enqueues a one-time request that waits
 * getMinutesUntilNextWindow minutes and needs a connected network, so at most one pending
 * notification job exists at a time.
 */
package com.jalsavan.photoresizer.notification.workmanager

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.Worker
import app.ui.getMinutesUntilNextWindow
import java.util.concurrent.TimeUnit

class NotificationWorkManager(val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    override fun doWork(): Result {
        val workManager = WorkManager.getInstance(applicationContext)
        // The cancelled entry counts as finished, so the KEEP policy below does not hold on to it,
        // and the fresh request replaces the old one.
        workManager.cancelUniqueWork(NotificationWorkStart::class.java.simpleName)
        val delayMinutes = getMinutesUntilNextWindow()
        val constraints =
            Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        val workRequest = OneTimeWorkRequest.Builder(
            NotificationWorkStart::class.java
        ).setInitialDelay(delayMinutes, TimeUnit.MINUTES).setConstraints(constraints).build()

        workManager.enqueueUniqueWork(
            NotificationWorkStart::class.java.simpleName,
            ExistingWorkPolicy.KEEP, workRequest
        )
        // This returns success whether or not the enqueue takes effect, so WorkManager never
        // retries this worker.
        return Result.success()
    }
}
