/*
 * Checks the plant passport: planning and completing a task, recording an observation and a
 * measurement, deleting events and photos after a confirmation, filtering the history feed, and a
 * death observation followed by archiving. PlantSession resets the Repo singleton, installs a
 * synchronous test WorkManager and seeds plant p1 with tag tag-p before MainActivity starts. Each
 * test opens the passport by setting scannedUid, drives the UI, and checks the projector state or
 * scrolls the lazy feed to find the expected entry.
 */
package ru.bramefen.sad.android

import android.app.Application
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.bramefen.sad.core.event.MeasurementRecorded
import ru.bramefen.sad.core.event.Metric
import ru.bramefen.sad.core.event.PlantRegistered
import ru.bramefen.sad.core.event.PlantStatus
import ru.bramefen.sad.core.event.TagAssigned
import ru.bramefen.sad.core.event.TaskStatus
import ru.bramefen.sad.core.event.VoidTargetType

/** A fresh signed-in Repo with one plant "p1" (tag "tag-p") and a test WorkManager, before MainActivity starts. */
class PlantSession : ExternalResource() {
    /**
     * Assigned in before(). The rule order guarantees that happens before the activity starts.
     */
    lateinit var repo: Repo

    override fun before() {
        val context: Application = ApplicationProvider.getApplicationContext()
        // Repo.get is a process singleton that outlives a Robolectric test: drop the previous one.
        Repo::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context, Configuration.Builder().setExecutor(SynchronousExecutor()).build(),
        )
        repo = Repo.get(context)
        repo.token = "test"
        repo.gardens = setOf("g1")
        repo.emit(PlantRegistered("p1"), "g1", "p1")
        // Ties tag-p to p1, which is the tag that openPassport resolves.
        repo.emit(TagAssigned("tag-p", "p1"), "g1", "p1")
    }
}

@RunWith(RobolectricTestRunner::class)
class PassportTest {
    @get:Rule(order = 0) val session = PlantSession()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private val state get() = session.repo.projector.state

    /** Opens the passport as a scanned plant link does. */
    private fun openPassport() {
        // The value is a kind prefix and a tag separated by "|". waitForIdle lets the passport
        // compose before the test goes on.
        rule.activity.scannedUid.value = "plant|tag-p"
        rule.waitForIdle()
    }

    private fun scrollTo(text: String) {
        // Targets the lazy list, whose scroll-to-index action lets off-screen items be composed.
        // Substring matching covers feed lines that carry extra text.
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text, substring = true))
    }

    /**
     * Limits the match to nodes inside a dialog, because the same label may also appear on the
     * passport behind it.
     */
    private fun inDialog(text: String) = rule.onNode(hasText(text) and hasAnyAncestor(isDialog()))

    @Test
    fun planTaskAndMarkItDone() {
        openPassport()
        rule.onNodeWithText("Задач нет").assertExists()
        rule.onNodeWithText("Запланировать").performClick()
        // Replacement rather than input, so any text already in the field is overwritten, not
        // appended to.
        rule.onNodeWithText("Что сделать").performTextReplacement("Опрыскать медью")
        inDialog("Запланировать").performClick()
        rule.onNodeWithText("Опрыскать медью", substring = true).assertExists()
        rule.onNodeWithText("Выполнено").performClick()
        rule.onNodeWithText("Задач нет").assertExists()
        // Marking the task "Выполнено" should set its status to DONE and empty the task section
        // again.
        assertEquals(TaskStatus.DONE, state.tasks.values.single().status.value.status)
        scrollTo("Задача выполнена")
    }

    @Test
    fun recordObservationAndMeasurement() {
        openPassport()
        rule.onNodeWithText("Записать").performClick()
        rule.onNodeWithText("Заголовок*").performTextInput("Листья желтеют")
        rule.onNodeWithText("Сохранить").performClick()
        scrollTo("· Листья желтеют")
        // Opens the observation's detail view from the feed row, then closes it.
        rule.onNodeWithText("· Листья желтеют", substring = true).performClick()
        rule.onNodeWithText("Закрыть").performClick()

        scrollTo("Замерить")
        rule.onNodeWithText("Замерить").performClick()
        rule.onNodeWithText("Значение").performTextInput("35")
        rule.onNodeWithText("Сохранить").performClick()
        // Trunk girth needs the height it was measured at.
        rule.onNodeWithText("Например 130").assertExists()
        rule.onNodeWithText("На какой высоте мерил, см").performTextInput("130")
        rule.onNodeWithText("Сохранить").performClick()
        scrollTo("35 (")
        // 35 is stored as the value and 130 as refHeightCm, and the feed line starts with "35 (".
        assertEquals(130, state.measurements.values.single().refHeightCm)
    }

    @Test
    fun deleteEventOnlyAfterConfirming() {
        // m1 is a trunk-girth measurement of 40, shown in the feed as "Обхват штамба, см: 40".
        session.repo.emit(MeasurementRecorded("m1", Metric.TRUNK_GIRTH_CM, 40.0, "2025-05-01"), "g1", "p1")
        openPassport()
        scrollTo("Обхват штамба, см: 40")
        rule.onNodeWithContentDescription("Удалить событие").performClick()
        // Cancelling the confirmation must keep the event. Only the second attempt, confirmed with
        // "Удалить", voids m1.
        rule.onNodeWithText("Отмена").performClick()
        rule.onNodeWithText("Обхват штамба, см: 40", substring = true).assertExists()
        rule.onNodeWithContentDescription("Удалить событие").performClick()
        rule.onNodeWithText("Удалить").performClick()
        rule.onNodeWithText("Обхват штамба, см: 40", substring = true).assertDoesNotExist()
        assertTrue(state.isVoided(VoidTargetType.MEASUREMENT, "m1"))
    }

    @Test
    fun searchAndCategoryNarrowTheFeed() {
        session.repo.emit(MeasurementRecorded("m1", Metric.TRUNK_GIRTH_CM, 40.0, "2025-05-01"), "g1", "p1")
        openPassport()
        scrollTo("История")
        // The lowercase query "обхват" is expected to match the capitalized feed text.
        rule.onNodeWithText("Поиск").performTextInput("обхват")
        scrollTo("Обхват штамба, см: 40")
        // The search field sits near the "История" heading, so the list is scrolled back there
        // before each edit of the field.
        scrollTo("История")
        rule.onNodeWithText("Поиск").performTextReplacement("нет такого")
        scrollTo("Событий нет")
        scrollTo("История")
        rule.onNodeWithContentDescription("Очистить").performClick()
        // After the search is cleared, the "Урожай" category has no events for this plant, so the
        // feed reads "Событий нет".
        rule.onNodeWithText("Урожай").performScrollTo().performClick()
        scrollTo("Событий нет")
    }

    @Test
    fun deathObservationMarksThePlantDeadAndItCanBeArchived() {
        openPassport()
        rule.onNodeWithText("Растёт").assertExists()
        rule.onNodeWithText("Записать").performClick()
        rule.onNodeWithText("Заметка").performClick()
        rule.onNodeWithText("Жизненный цикл").performScrollTo().performClick()
        rule.onNodeWithText("Событие").performScrollTo().performClick()
        // The event type "Смерть растения", chosen under the lifecycle category, should switch the
        // plant to DEAD and show "Погибло".
        rule.onNodeWithText("Смерть растения").performClick()
        rule.onNodeWithText("Сохранить").performClick()
        assertEquals(PlantStatus.DEAD, state.plants["p1"]!!.status.value)
        rule.onNodeWithText("Погибло").assertExists()
        // The top bar's delete asks first, then archives and leaves the passport.
        rule.onNodeWithContentDescription("Удалить").performClick()
        // Confirming "В архив" in the dialog sets ARCHIVED and leaves the passport, so "Погибло"
        // is no longer on screen.
        inDialog("В архив").performClick()
        assertEquals(PlantStatus.ARCHIVED, state.plants["p1"]!!.status.value)
        rule.onNodeWithText("Погибло").assertDoesNotExist()
    }

    @Test
    fun deletePhotoAfterConfirming() {
        // addPhoto returns the new photo's id, which the void check at the end uses.
        val photoId = session.repo.addPhoto("g1", "p1", byteArrayOf(1, 2, 3), 1, 1)
        openPassport()
        rule.onNodeWithText("Все фото").performScrollTo().performClick()
        rule.onNodeWithText("Удалить").performClick()
        rule.onNodeWithText("Удалить фото?").assertExists()
        // The first "Удалить" belongs to the photo view. Once the dialog is open there are two
        // such nodes, and the last one is the dialog's confirm button.
        rule.onAllNodesWithText("Удалить").onLast().performClick()
        assertTrue(state.isVoided(VoidTargetType.PHOTO, photoId))
        rule.onNodeWithText("Удалить").assertDoesNotExist()
    }
}
