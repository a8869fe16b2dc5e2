/*
 * Runs the same two checks on both TimeOutExecutor classes, built by the factories in pools from a
 * thread count and a timeout in milliseconds. The first check is that work queued before shutdown
 * still runs. The second is that tasks running side by side are each cancelled at their own
 * timeout rather than one after another.
 */
package com.valdetra.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** Both copies of the pool that cancels a task running past its time. */
class TimeOutExecutorTest {
    private val pools = listOf<(Int, Int) -> ThreadPoolExecutor>(
        { threads, millis -> TimeOutExecutor(threads, threads, 0, TimeUnit.SECONDS, LinkedBlockingQueue(), millis, TimeUnit.MILLISECONDS) },
        { threads, millis -> qin.utils.TimeOutExecutor(threads, threads, 0, TimeUnit.SECONDS, LinkedBlockingQueue(), millis, TimeUnit.MILLISECONDS) })

    @Test
    fun aTaskStillQueuedAtShutdownRuns() {
        for (pool in pools) {
            // One thread and a 5 s timeout. The first task holds the thread on the latch, so the
            // second stays queued across shutdown.
            val executor = pool(1, 5_000)
            val release = CountDownLatch(1)
            executor.submit { release.await() }
            val queued = executor.submit<String> { "ran" }
            executor.shutdown()
            release.countDown()
            assertEquals("ran", queued.get(2, TimeUnit.SECONDS))
            assertTrue(executor.awaitTermination(2, TimeUnit.SECONDS))
        }
    }

    @Test
    fun tasksRunningTogetherAreEachCancelledAtTheirOwnTimeout() {
        for (pool in pools) {
            val executor = pool(4, 500)
            val start = System.nanoTime()
            val tasks = List(4) { executor.submit { Thread.sleep(10_000) } }
            // Polls every 10 ms until all four tasks are done or 5 s pass, so a pool that never
            // cancels ends the loop instead of hanging the test.
            while (tasks.any { !it.isDone } && System.nanoTime() - start < 5_000_000_000) Thread.sleep(10)
            // one after another they would take 4 x 500 ms
            assertTrue(System.nanoTime() - start < 1_500_000_000)
            // Each 10 s sleep ends by cancellation, not by finishing.
            assertTrue(tasks.all { it.isCancelled })
            executor.shutdownNow()
        }
    }
}
