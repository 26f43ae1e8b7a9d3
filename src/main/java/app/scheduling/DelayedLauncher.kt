package app.scheduling

import androidx.work.RunnableScheduler
import androidx.work.WorkInfo
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncher
import java.util.concurrent.TimeUnit

/**
 * Schedules work to fire after a timeout.
 * Cancels pending timers with [cancelTimer] and starts new ones with [startTimer].
 */
class DelayedLauncher(private val runnableScheduler: RunnableScheduler,
                      private val launcher: WorkLauncher,
                      private val timeoutMillis: Long = TimeUnit.MINUTES.toMillis(90)) {
    private val runnables: MutableMap<StartStopToken, Runnable> = mutableMapOf()
    private val lock = Any()

    fun cancelTimer(token: StartStopToken) {
        // The entry is removed under the lock but cancelled outside it, so a timer that has
        // already fired still runs its work; cancelling an unknown token does nothing.
        val runnable = synchronized(lock) { runnables.remove(token) }
        if (runnable != null) {
            runnableScheduler.cancel(runnable)
        }
    }

    fun startTimer(token: StartStopToken) {
        val runnable = Runnable { launchWork(token) }
        // Starting a second timer for the same token replaces the map entry; the earlier runnable
        // is cancelled, so only the newest timer can fire.
        val previous = synchronized(lock) { runnables.put(token, runnable) }
        if (previous != null) {
            runnableScheduler.cancel(previous)
        }
        runnableScheduler.scheduleWithDelay(timeoutMillis, runnable)
    }

    private fun launchWork(token: StartStopToken) {
        launcher.stopWorkWithReason(token, WorkInfo.STOP_REASON_TIMEOUT)
    }
}
