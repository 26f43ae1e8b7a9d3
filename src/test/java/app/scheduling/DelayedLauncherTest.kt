/*
 * Checks DelayedLauncher against a fake scheduler that only queues runnables and a fake launcher
 * that records stop calls. Starting the same token twice must leave one pending runnable, and
 * running it must stop the work once with reason 3. Cancelling after two starts must leave nothing
 * pending.
 */
package app.scheduling

import androidx.work.RunnableScheduler
import androidx.work.WorkerParameters
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncher
import androidx.work.impl.model.WorkGenerationalId
import org.junit.Assert.assertEquals
import org.junit.Test

class DelayedLauncherTest {
    @Test
    fun restartedTimerFiresOnceAndCancelStopsIt() {
        val pending = mutableListOf<Runnable>()
        val scheduler = object : RunnableScheduler {
            override fun scheduleWithDelay(delayInMillis: Long, runnable: Runnable) { pending.add(runnable) }
            override fun cancel(runnable: Runnable) { pending.remove(runnable) }
        }
        val stopped = mutableListOf<Pair<StartStopToken, Int>>()
        val launcher = object : WorkLauncher {
            override fun startWork(workSpecId: StartStopToken, runtimeExtras: WorkerParameters.RuntimeExtras?) {}
            override fun stopWork(workSpecId: StartStopToken, reason: Int) { stopped.add(workSpecId to reason) }
        }
        val token = StartStopToken(WorkGenerationalId("work", 0))
        val timers = DelayedLauncher(scheduler, launcher)

        timers.startTimer(token)
        timers.startTimer(token)
        assertEquals(1, pending.size)
        // Iterates over a copy, so a runnable that changes pending while running cannot disturb
        // the loop.
        pending.toList().forEach { it.run() }
        assertEquals(listOf(token to 3), stopped)

        // Cleared by hand, because running a runnable does not remove it from the fake's list.
        pending.clear()
        timers.startTimer(token)
        timers.startTimer(token)
        timers.cancelTimer(token)
        assertEquals(0, pending.size)
    }
}
