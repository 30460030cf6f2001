/*
 * Drives the group-operation screen and the care calendar, both opened from settings, and checks
 * the projector state they write. The AdminSession rule (order 0) prepares a signed-in Repo before
 * the compose rule (order 1) starts MainActivity. plants seeds species and plants straight through
 * emit, check selects list rows by name, and the asserts read repo.projector.state after waiting
 * for the UI's writes. The tall h1400dp screen qualifier gives the forms more room.
 */
package ru.bramefen.sad.android

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.bramefen.sad.core.UuidGen
import ru.bramefen.sad.core.event.PlantRegistered
import ru.bramefen.sad.core.event.SpeciesAdded

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class CampaignCareTest {
    /**
     * Order 0 means the session exists before the activity starts, so the screens open on the
     * seeded data.
     */
    @get:Rule(order = 0) val session = AdminSession()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private val repo get() = session.repo
    private val st get() = repo.projector.state
    /**
     * single() throws unless the session has exactly one garden, so every emit here targets that
     * one.
     */
    private val garden get() = repo.gardens.single()
    /**
     * Each call makes a fresh UUIDv7 from the current millisecond, so seeded ids are distinct and
     * sort by time.
     */
    private fun id() = UuidGen.v7(System.currentTimeMillis())

    /** One growing plant per species name; returns the plant ids by name. */
    private fun plants(vararg species: String) = species.associateWith { name ->
        val sp = id().also { repo.emit(SpeciesAdded(it, name), garden) }
        // The plant is linked to the new species and emitted with its own id as the plant
        // argument. The map returned by associateWith holds these plant ids, not the species ids.
        id().also { repo.emit(PlantRegistered(it, speciesId = sp), garden, it) }
    }

    private fun check(vararg names: String) = names.forEach {
        // Scrolls the single scrollable container until the row is composed, then clicks it.
        // onNode fails if more than one node has a scroll-to-node action.
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(it))
        rule.onNodeWithText(it).performClick()
    }

    @Test
    fun taskCampaignPlansOnExactlyTheCheckedPlants() {
        val ids = plants("Яблоня", "Груша", "Вишня")
        rule.openFromSettings("Групповая операция")
        check("Яблоня", "Груша")
        rule.onNodeWithText("Создать").performClick()
        // Waits up to 10 s, because the campaign's tasks may show up in the state after the click
        // returns.
        rule.waitUntil(10_000) { st.tasks.isNotEmpty() }
        // Only the two checked plants get tasks. The third plant, "Вишня", must not appear.
        assertEquals(setOf(ids["Яблоня"], ids["Груша"]), st.tasks.values.map { it.plantId }.toSet())
        assertEquals(2, st.tasks.size)
        // Every task's batchId must be a key of taskBatches, and every key must be used. Two tasks
        // in one batch give a one-element set on each side.
        assertEquals(st.taskBatches.keys, st.tasks.values.map { it.batchId.value }.toSet())
    }

    @Test
    fun observationCampaignRecordsOneObservationPerCheckedPlant() {
        plants("Яблоня", "Груша", "Вишня")
        rule.openFromSettings("Групповая операция")
        // Switches the operation kind to observation, which should record observations instead of
        // planning tasks.
        rule.onNodeWithText("Наблюдение").performClick()
        rule.onNodeWithText("Краткое описание").performTextInput("Осмотр")
        check("Груша", "Вишня")
        rule.onNodeWithText("Создать").performClick()
        // Two checked plants should give two observations in one batch, and no tasks.
        rule.waitUntil(10_000) { st.observations.size == 2 }
        assertEquals(1, st.observationBatches.size)
        assertTrue(st.tasks.isEmpty())
    }

    @Test
    fun formCheckShowsItsMessageAndEmitsNothing() {
        plants("Яблоня", "Груша")
        rule.openFromSettings("Групповая операция")
        // The treatment kind requires a quantity. While it is empty, its message shows and
        // "Создать" is disabled.
        rule.onNodeWithText("Препарат").performClick()
        check("Яблоня")
        rule.onNodeWithText("Укажите количество").assertExists()
        rule.onNodeWithText("Создать").assertIsNotEnabled()
        rule.onNodeWithText("Укажите количество").performTextReplacement("5")
        // Once a quantity is entered the button can be pressed, but with no preparation picked the
        // form should show "Выберите препарат" and emit neither a batch nor a task.
        rule.onNodeWithText("Создать").performClick()
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Выберите препарат"))
        rule.onNodeWithText("Выберите препарат").assertExists()
        assertTrue(st.taskBatches.isEmpty() && st.tasks.isEmpty())
    }

    @Test
    fun careItemAddedToSpeciesShowsInTheMonthsSuggestions() {
        plants("Яблоня")
        rule.openFromSettings("Календарь ухода")
        rule.onNodeWithText("Добавить вид").performClick()
        rule.onNodeWithText("Яблоня").performClick()
        rule.onNodeWithText("Название работы").performTextInput("Побелка")
        // The button label carries the number of chosen species, here 1.
        rule.onNodeWithText("Добавить для видов: 1", substring = true).performClick()
        // The new item is expected to be listed for March–April by default.
        rule.awaitText("март–апрель: Побелка")
        val year = LocalDate.now().year
        // Month 3 lies in the March–April range, so the item is suggested. Month 5 lies outside
        // it, so the list is empty.
        assertEquals(listOf("Побелка"), careSuggestions(st, repo.gardens, 3, year).map { it.item.title })
        assertTrue(careSuggestions(st, repo.gardens, 5, year).isEmpty())
    }
}
