/*
 * Tests for the two background workers, run against a Repo without a server. setUp resets the Repo
 * singleton, points it at garden g1 and grants the notification permission. It also sets up a test
 * WorkManager with a synchronous executor. The maintenance worker is built and run directly, and
 * its output is read from the shadow NotificationManager. The timeout worker is scheduled as the
 * app schedules it, then released by WorkManager's test driver.
 */
package ru.bramefen.sad.android

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.bramefen.sad.core.event.EquipmentRegistered
import ru.bramefen.sad.core.event.EquipmentUsageStarted
import ru.bramefen.sad.core.event.EquipmentUsageStopped
import ru.bramefen.sad.core.event.MaintenanceRuleAdded

@RunWith(RobolectricTestRunner::class)
class WorkersTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private lateinit var repo: Repo

    @Before
    fun setUp() {
        // Repo.get is a process singleton and Robolectric keeps the class loader between tests,
        // while each test gets fresh app files: drop the previous test's Repo.
        Repo::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        repo = Repo.get(context)
        // No login takes place; gardens is set by hand so that events can be emitted into g1.
        repo.gardens = setOf("g1")
        // Granted so that posting notifications is not blocked by a missing runtime permission.
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // SynchronousExecutor runs each work item on the thread that enqueues it.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context, Configuration.Builder().setExecutor(SynchronousExecutor()).build(),
        )
    }

    /**
     * The equipment starts at 10 hours. A threshold of 5 makes the rule due, while a threshold of
     * 50 does not.
     */
    private fun seed(threshold: Double) {
        repo.emit(EquipmentRegistered("e1", "Мотоблок", initialHours = 10.0), "g1")
        repo.emit(MaintenanceRuleAdded("r1", "e1", "Замена масла", initialHourThresholds = listOf(threshold)), "g1")
    }

    private fun maintenanceNotifications(): List<Notification> {
        val worker = TestListenableWorkerBuilder<EquipmentMaintenanceWorker>(context).build()
        // doWork is called directly, outside WorkManager, and must report success.
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
        // Returns every notification posted so far, not only those from this run.
        return shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
    }

    @Test
    fun maintenanceWorkerNotifiesDueRule() {
        seed(threshold = 5.0)
        val n = maintenanceNotifications().single()
        assertEquals("Мотоблок: Замена масла", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun maintenanceWorkerPostsNothingWhenNothingDue() {
        seed(threshold = 50.0)
        assertTrue(maintenanceNotifications().isEmpty())
    }

    /** Schedules the timeout for a session and lets WorkManager's test driver fire it. */
    private fun fireTimeout(startedAtMs: Long): WorkInfo {
        EquipmentUsageTimeoutWorker.schedule(context, "s1", "e1", startedAtMs)
        val wm = WorkManager.getInstance(context)
        // The unique work name is built from the session id that schedule was given.
        val id = wm.getWorkInfosForUniqueWork("equipment-usage-timeout-s1").get().single().id
        // Marks the initial delay as elapsed, so the work can run without waiting.
        WorkManagerTestInitHelper.getTestDriver(context)!!.setInitialDelayMet(id)
        // Polls for up to about 10 s (400 × 25 ms). Idling the main looper each time lets anything
        // posted to it run.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            val info = wm.getWorkInfoById(id).get()!!
            if (info.state.isFinished) return info
            Thread.sleep(25)
        }
        error("timeout work did not finish")
    }

    @Test
    fun timeoutWorkerStopsForgottenSession() {
        seed(threshold = 50.0)
        // The session started an hour ago and was never stopped.
        val startedAt = System.currentTimeMillis() - 60 * 60 * 1000L
        repo.emit(EquipmentUsageStarted("s1", "e1", startedAt), "g1")
        assertEquals(WorkInfo.State.SUCCEEDED, fireTimeout(startedAt).state)
        val session = repo.projector.state.equipmentUsageSessions.getValue("s1")
        // The stop time is set to the start time plus MAX_SESSION_MS, not to the moment the worker
        // ran.
        assertEquals(startedAt + EquipmentUsageTimeoutWorker.MAX_SESSION_MS, session.stoppedAtMs.value)
        assertEquals("auto_timeout", session.stopReason.value)
    }

    @Test
    fun timeoutWorkerLeavesSessionStoppedByHand() {
        seed(threshold = 50.0)
        val startedAt = System.currentTimeMillis() - 60 * 60 * 1000L
        repo.emit(EquipmentUsageStarted("s1", "e1", startedAt), "g1")
        // A manual stop one second after the start; the worker must keep it.
        repo.emit(EquipmentUsageStopped("s1", "e1", startedAt + 1000), "g1")
        assertEquals(WorkInfo.State.SUCCEEDED, fireTimeout(startedAt).state)
        assertEquals(startedAt + 1000, repo.projector.state.equipmentUsageSessions.getValue("s1").stoppedAtMs.value)
    }
}
