/*
 * Checks the equipment passport: starting and stopping usage sessions with their timeout work,
 * hour-based maintenance rules, and the broken, repair and working status cycle. EquipmentSession
 * resets the Repo singleton, installs a synchronous test WorkManager and seeds mower e1 with tag
 * tag-1 before MainActivity starts. Each test opens the passport by setting the activity's
 * scannedUid, acts through the UI and then checks the projector state, the work queue or the
 * history feed.
 */
package ru.bramefen.sad.android

import android.app.Application
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.bramefen.sad.core.event.EquipmentRegistered
import ru.bramefen.sad.core.event.EquipmentStatus
import ru.bramefen.sad.core.event.EquipmentTagAssigned
import ru.bramefen.sad.core.event.EquipmentUsageStarted
import ru.bramefen.sad.core.event.MaintenanceRuleAdded

/** A fresh signed-in Repo with one mower (60 h, tag "tag-1") and a test WorkManager, before MainActivity starts. */
class EquipmentSession : ExternalResource() {
    /**
     * Assigned in before(), which runs ahead of the compose rule's activity launch because of the
     * rule order.
     */
    lateinit var repo: Repo

    override fun before() {
        val context: Application = ApplicationProvider.getApplicationContext()
        // Repo.get is a process singleton that outlives a Robolectric test: drop the previous one.
        Repo::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // With SynchronousExecutor, WorkManager runs its internal work on the calling thread, so
        // enqueue and cancel results can be read right after a click.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context, Configuration.Builder().setExecutor(SynchronousExecutor()).build(),
        )
        repo = Repo.get(context)
        repo.token = "test"
        repo.gardens = setOf("g1")
        // Starts the mower at 60 engine hours. The maintenance test relies on this figure.
        repo.emit(EquipmentRegistered("e1", "Газонокосилка", initialHours = 60.0), "g1", null)
        // Links tag-1 to e1, which is the tag that openPassport resolves.
        repo.emit(EquipmentTagAssigned("tag-1", "e1"), "g1", null)
    }
}

@RunWith(RobolectricTestRunner::class)
class EquipmentPassportTest {
    @get:Rule(order = 0) val session = EquipmentSession()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private val state get() = session.repo.projector.state

    /** Opens the passport as a scanned equipment link does. */
    private fun openPassport() {
        // The value is a kind prefix and a tag separated by "|". waitForIdle lets the screen
        // recompose onto the passport before the test goes on.
        rule.activity.scannedUid.value = "equipment|tag-1"
        rule.waitForIdle()
    }

    private fun scrollTo(text: String) {
        // Scrolls the one scrollable node until the text is composed, which also checks that the
        // history feed shows it.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText(text))
    }

    @Test
    fun usageSessionStopsWithItsHoursAndStartsWithTimeout() {
        // A session open for 2 h on top of 60 initial hours should show 62 h, both while it is
        // running and after it is stopped.
        val twoHoursAgo = System.currentTimeMillis() - 2 * 3_600_000L
        session.repo.emit(EquipmentUsageStarted("s1", "e1", twoHoursAgo), "g1", null)
        openPassport()
        rule.onNodeWithText("Моточасы: 62 ч").assertExists()
        rule.onNodeWithContentDescription("Стоп").performClick()
        assertNull(state.activeEquipmentSession("e1"))
        rule.onNodeWithText("Моточасы: 62 ч").assertExists()
        rule.onNodeWithContentDescription("Старт").performClick()
        val started = state.activeEquipmentSession("e1")!!
        // The timeout work is unique work named after the session id, so exactly one entry is
        // expected. It must be ENQUEUED while the session runs and CANCELLED after "Стоп".
        val timeout = WorkManager.getInstance(rule.activity)
            .getWorkInfosForUniqueWork("equipment-usage-timeout-${started.id}").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, timeout.state)
        rule.onNodeWithContentDescription("Стоп").performClick()
        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance(rule.activity).getWorkInfoById(timeout.id).get()!!.state)
        scrollTo("Работа 2 ч")
    }

    @Test
    fun ruleDueByHoursShowsUntilRecorded() {
        // The first threshold is 50 h and the mower has 60 h, so the rule is due "на 50 ч".
        session.repo.emit(MaintenanceRuleAdded("r1", "e1", "Замена масла", initialHourThresholds = listOf(50.0), hourInterval = 100.0), "g1", null)
        openPassport()
        rule.onNodeWithText("Требуется обслуживание").assertExists()
        rule.onNodeWithText("Срок: на 50 ч").assertExists()
        rule.onNodeWithText("Замена масла").performClick()
        // Saving a record at the current 60 h should clear the due notice and store hoursAtService
        // of 60 (within 0.01).
        rule.onNodeWithText("Сохранить").performClick()
        rule.onNodeWithText("Требуется обслуживание").assertDoesNotExist()
        assertEquals(60.0, state.maintenanceRecords.values.single().hoursAtService, 0.01)
        scrollTo("Замена масла при 60 ч")
    }

    @Test
    fun markBrokenThenRepaired() {
        openPassport()
        rule.onNodeWithText("Исправна").assertExists()
        rule.onNodeWithText("Неисправно").performClick()
        rule.onNodeWithText("Что случилось").performTextInput("не заводится")
        // Requires a description ("Что случилось") before the machine goes to REPAIR. The text
        // then shows in the history as "В ремонте: не заводится".
        rule.onNodeWithText("В ремонт").performClick()
        rule.onNodeWithText("В ремонте").assertExists()
        assertEquals(EquipmentStatus.REPAIR, state.equipment["e1"]!!.status.value)
        rule.onNodeWithText("Отремонтирован").performClick()
        // After "Отремонтирован" the test picks "Исправна" to set the status back to ACTIVE.
        rule.onNodeWithText("Исправна").performClick()
        assertEquals(EquipmentStatus.ACTIVE, state.equipment["e1"]!!.status.value)
        scrollTo("В ремонте: не заводится")
    }
}
